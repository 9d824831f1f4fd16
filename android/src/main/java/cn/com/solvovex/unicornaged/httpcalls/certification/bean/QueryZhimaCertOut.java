/*
 * Result of queryZhimaCert with three String fields; only authenticationflag has a setter, so it
 * is the one field that can be changed through a method of this class.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 芝麻认证查询结果
 */
public class QueryZhimaCertOut extends RequestOutBase {

    private String rzjg;//认证结果
    private String rzjgsm;//认证结果说明
    private String authenticationflag;//是否已上传用户认证信息

    public String getRzjg() {
        return rzjg;
    }

    public String getRzjgsm() {
        return rzjgsm;
    }

    public String getAuthenticationflag() {
        return authenticationflag;
    }

    public void setAuthenticationflag(String authenticationflag) {
        this.authenticationflag = authenticationflag;
    }
}
