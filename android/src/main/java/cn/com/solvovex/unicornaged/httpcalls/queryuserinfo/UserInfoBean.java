/*
 * Holds one user profile from the QueryUserInfoCall reply as 41 private String fields, each with a
 * getter and none with a setter. With no setters and no constructor taking values, only reflection
 * can fill the fields, so an instance built by hand has every field null. Several fields sit
 * beside a partner with the mc suffix, and location comes as code and name pairs.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryuserinfo;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class UserInfoBean extends JavaBean {

    private String cellphone;
    private String qqid;
    private String wxid;
    private String nickname;
    private String photo_url;
    private String sfzhm;
    private String isinsi;
    private String unionid;
    private String bindwx;
    /**
     * integral, experience and levelid are text, not numbers, so arithmetic or ordering needs
     * parsing and a plan for null or empty values.
     */
    private String integral;
    private String experience;
    private String levelid;
    private String sbszdq;
    private String sbszdqmc;
    private String xm;
    private String xb;
    private String csrq;
    /**
     * height and weight are strings with no unit recorded here; parse them before any calculation,
     * and expect null when the reply omits them.
     */
    private String height;
    private String weight;
    private String xwjzz;
    /**
     * hyzk is followed by hyzkmc, the same pairing used by whcd, occupation, hdsp, yblx and
     * sbszdq; change both members of a pair together so they stay consistent.
     */
    private String hyzk;
    private String hyzkmc;
    private String homeaddress;
    private String whcd;//文化程度
    private String whcdmc;
    private String occupation;//职业
    private String occupationmc;
    private String hdsp;
    private String hdspmc;
    private String yblx;//医保类型
    private String yblxmc;
    /**
     * Province, city and district each have a code field and a name field; keep both when copying
     * a location, since a caller may read either one.
     */
    private String provincecode;
    private String provincename;
    private String citycode;
    private String cityname;
    private String districtcode;
    private String districtname;
    /**
     * The flag fields are strings, so test them with string equality rather than treating them as
     * booleans.
     */
    private String authenticationflag;
    private String vipflag;
    private String viplevel;
    private String saveinfoflag;

    public String getNickname() {
        return nickname;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getQqid() {
        return qqid;
    }

    public String getWxid() {
        return wxid;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public String getIsinsi() {
        return isinsi;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getBindwx() {
        return bindwx;
    }

    public String getIntegral() {
        return integral;
    }

    public String getExperience() {
        return experience;
    }

    public String getLevelid() {
        return levelid;
    }

    public String getSbszdq() {
        return sbszdq;
    }

    public String getSbszdqmc() {
        return sbszdqmc;
    }

    public String getXm() {
        return xm;
    }

    public String getXb() {
        return xb;
    }

    public String getCsrq() {
        return csrq;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getXwjzz() {
        return xwjzz;
    }

    public String getHyzk() {
        return hyzk;
    }

    public String getHyzkmc() {
        return hyzkmc;
    }

    public String getHomeaddress() {
        return homeaddress;
    }

    public String getWhcd() {
        return whcd;
    }

    public String getWhcdmc() {
        return whcdmc;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupationmc() {
        return occupationmc;
    }

    public String getHdsp() {
        return hdsp;
    }

    public String getHdspmc() {
        return hdspmc;
    }

    public String getYblx() {
        return yblx;
    }

    public String getYblxmc() {
        return yblxmc;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public String getDistrictcode() {
        return districtcode;
    }

    public String getDistrictname() {
        return districtname;
    }

    public String getAuthenticationflag() {
        return authenticationflag;
    }

    public String getVipflag() {
        return vipflag;
    }

    public String getViplevel() {
        return viplevel;
    }

    public String getSaveinfoflag() {
        return saveinfoflag;
    }
}
