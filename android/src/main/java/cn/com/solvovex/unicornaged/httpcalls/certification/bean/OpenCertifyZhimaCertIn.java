/*
 * Request body for openCertifyZhimaCert; both fields are set once in the constructor and have no
 * getters or setters.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 芝麻人脸识别认证请求参数
 */
public class OpenCertifyZhimaCertIn extends RequestInBase {

    private String sfzhm;//公民身份证号码
    private String xm;//真实姓名

    public OpenCertifyZhimaCertIn(String sfzhm, String xm) {
        this.sfzhm = sfzhm;
        this.xm = xm;
    }
}
