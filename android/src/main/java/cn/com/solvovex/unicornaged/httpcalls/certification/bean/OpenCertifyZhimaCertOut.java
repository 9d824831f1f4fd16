/*
 * Response for openCertifyZhimaCert carrying url and biz_no; it exposes getters for both fields
 * but no setters.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 人脸识别 返回数据
 */
public class OpenCertifyZhimaCertOut extends RequestOutBase{
    private String url;//人脸识别地址
    private String biz_no;

    public String getUrl() {
        return url;
    }

    public String getBiz_no() {
        return biz_no;
    }
}
