/*
 * Response body of the login call, holding the signed-in user's profile, organisation and region
 * codes, invite code, avatar address, and the authentication, points and VIP flags. Every field is
 * a String that starts as null until it is filled, so an absent value reads back as null rather
 * than as an empty string or zero. Nine fields have only getters, while eight also have setters
 * that let callers overwrite the profile and organisation values held here.
 */
package cn.com.solvovex.unicornaged.httpcalls.login.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 登录接口响应体
 */
public class LoginOut extends RequestOutBase {
    /**
     * 用户名
     */
    private String nickname;

    /**
     * 真实姓名
     */
    private String xm;

    /**
     * 用户标识
     */
    private String userid;
    /**
     * 用户手机号
     */
    private String cellphone;
    /**
     * 身份证号码
     */
    private String sfzhm;

    /**
     * 机构号
     */
    private String dwbh;
    /**
     * 二级机构号
     */
    private String ejdwbh;
    /**
     * 区县
     */
    private String yhqx;
    /**
     * 邀请码
     */
    private String yqm;
    /**
     * 社保所在地区
     */
    private String sbszdq;
    /**
     * 头像地址
     */
    private String photo_url;
    /**
     * 认证标识 0:未通过  1：通过
     */
    private String authenticationflag;
    /**
     * 积分标识 0:不能用积分 1：可以使用积分
     */
    private String integralflag;

    /**
     * vip标识 0:非vip 1：vip
     */
    private String vipflag;

    public String getDwbh() {
        return dwbh;
    }

    public void setDwbh(String dwbh) {
        this.dwbh = dwbh;
    }

    public String getYhqx() {
        return yhqx;
    }

    public void setYhqx(String yhqx) {
        this.yhqx = yhqx;
    }

    /**
     * 积分数
     */
    private String integralnum;
    /**
     * 积分提示语
     */
    private String integraltext;

    /**
     * 会员等级
     */
    private String viplevel;
    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    /**
     * Returns the raw flag text, which the field comment gives as "0" or "1"; comparing with
     * "1".equals(...) keeps a missing value from counting as authenticated.
     */
    public String getAuthenticationflag() {
        return authenticationflag;
    }

    public String getIntegralflag() {
        return integralflag;
    }

    /**
     * Follows the same string flag convention: "1" means VIP, and null or any other text should be
     * treated as not VIP.
     */
    public String getVipflag() {
        return vipflag;
    }


    /**
     * The points count arrives as text, so numeric use needs parsing, and a null or non-numeric
     * value would make Integer.parseInt throw.
     */
    public String getIntegralnum() {
        return integralnum;
    }

    public String getIntegraltext() {
        return integraltext;
    }

    public String getYqm() {
        return yqm;
    }
    public void setYqm(String yqm) {
        this.yqm = yqm;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getEjdwbh() {
        return ejdwbh;
    }

    public void setEjdwbh(String ejdwbh) {
        this.ejdwbh = ejdwbh;
    }

    public String getSbszdq() {
        return sbszdq;
    }

    public void setSbszdq(String sbszdq) {
        this.sbszdq = sbszdq;
    }
}
