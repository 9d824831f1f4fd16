/*
 * Response body of the pre-login check. It holds the customer state, where its comment says "0"
 * means normal, plus a user id and a prompt message. It also carries the same points, VIP,
 * authentication, ID number and name fields as the login response, all as Strings that are null
 * when absent.
 */
package cn.com.solvovex.unicornaged.httpcalls.logincheck.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 登录前检查 响应体
 */
public class LoginCheckOut extends RequestOutBase {
    /**
     * 客户状态 0 正常
     */
    private String customerstate;
    /**
     * 用户标识
     */
    private String userid;
    /**
     * 提示信息
     */
    private String tsxx;

    /**
     * 积分数
     */
    private String integralnum;
    /**
     * 积分提示语
     */
    private String integraltext;
    /**
     * 积分标识 0:不能用积分 1：可以使用积分
     */
    private String integralflag;
    /**
     * vip标识 0:非vip 1：vip
     */
    private String vipflag;
    /**
     * 认证标识 0:未通过  1：通过
     */
    private String authenticationflag;
    /**
     * 身份证号码
     */
    private String sfzhm;
    /**
     * 姓名
     */
    private String xm;


    /**
     * Compare with "0".equals(...) so that a null state is not taken as normal; the field comment
     * documents only "0", the normal case.
     */
    public String getCustomerstate() {
        return customerstate;
    }

    public String getUserid() {
        return userid;
    }

    public String getTsxx() {
        return tsxx;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public String getIntegraltext() {
        return integraltext;
    }

    public String getIntegralflag() {
        return integralflag;
    }

    public String getVipflag() {
        return vipflag;
    }

    public String getAuthenticationflag() {
        return authenticationflag;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
}
