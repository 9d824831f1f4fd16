/*
 * Holds the home page's personal-information response: an error code and text plus a list of
 * VdsBean records with profile, location, membership and account details. Every value is a String
 * with no initializer, so each getter returns null until the matching setter has run. Nothing
 * converts, validates or derives one field from another. Data goes in only through the setters and
 * comes out through the getters, with no call order required and no state shared between
 * instances.
 */
package cn.com.solvovex.unicornaged.ui.main.home.bean;

import java.util.List;

/**
 * 首页个人信息Bean
 */
public class HomeUserInfo {

    /**
     * errortext and errorcode are set independently and never interpreted here; a caller that
     * needs to know whether the request worked must read errorcode itself.
     */
    private String errortext;
    private String errorcode;
    /**
     * The list is stored and returned by reference, not copied, and is null rather than empty
     * until setVds runs, so a caller should check for null before a read such as getVds().get(0).
     */
    private List<VdsBean> vds;

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public List<VdsBean> getVds() {
        return vds;
    }

    public void setVds(List<VdsBean> vds) {
        this.vds = vds;
    }

    /**
     * One profile record; it is a static nested class, so it needs no outer HomeUserInfo instance
     * and keeps no link to one.
     */
    public static class VdsBean {

        /**
         * authenticationflag, bindwx, isinsi and vipflag are Strings, not booleans, so any yes/no
         * test on them is a string comparison made by the caller.
         */
        private String authenticationflag;
        private String bindwx;
        private String cellphone;
        /**
         * Location is kept as separate code and name fields for province, city and district; each
         * is set on its own, so setting a new citycode leaves cityname unchanged unless its setter
         * is also called.
         */
        private String citycode;
        private String cityname;
        private String csrq;
        private String districtcode;
        private String districtname;
        /**
         * experience and integral are held as text, so arithmetic on them needs parsing by the
         * caller, and Integer.parseInt throws on null, empty or non-numeric input.
         */
        private String experience;
        /**
         * Several fields come in pairs whose second name adds "mc": hdsp/hdspmc, hyzk/hyzkmc,
         * occupation/occupationmc, sbszdq/sbszdqmc, whcd/whcdmc and yblx/yblxmc. The two halves of
         * each pair are stored separately, and nothing here keeps them in step when only one
         * setter is called.
         */
        private String hdsp;
        private String hdspmc;
        /**
         * height and weight are plain text; no unit or range is checked here.
         */
        private String height;
        private String homeaddress;
        private String hyzk;
        private String hyzkmc;
        private String integral;
        private String isinsi;
        /**
         * levelid, viplevel and vipname sit side by side with no link between them in this class;
         * setting one changes none of the others.
         */
        private String levelid;
        /**
         * nickname and synickname are distinct fields with distinct getters; reading one never
         * falls back to the other when it is null.
         */
        private String nickname;
        private String occupation;
        private String occupationmc;
        /**
         * This is the only field with an underscore, and its accessors are getPhoto_url and
         * setPhoto_url, so JavaBeans-style introspection names the property photo_url; renaming
         * the field or its accessors changes that property name.
         */
        private String photo_url;
        private String provincecode;
        private String provincename;
        /**
         * qqid, unionid and wxid are stored independently of bindwx; setting an id does not change
         * that flag.
         */
        private String qqid;
        private String sbszdq;
        private String sbszdqmc;
        private String sfzhm;
        private String synickname;
        private String unionid;
        private String vipflag;
        private String viplevel;
        private String vipname;
        private String weight;
        private String whcd;
        private String whcdmc;
        private String wxid;
        private String xb;
        private String xm;
        private String xwjzz;
        private String yblx;
        private String yblxmc;

        public String getHdspmc() {
            return hdspmc;
        }

        public void setHdspmc(String hdspmc) {
            this.hdspmc = hdspmc;
        }

        public String getCsrq() {
            return csrq;
        }

        public void setCsrq(String csrq) {
            this.csrq = csrq;
        }

        public String getVipname() {
            return vipname;
        }

        public void setVipname(String vipname) {
            this.vipname = vipname;
        }

        public String getHyzkmc() {
            return hyzkmc;
        }

        public void setHyzkmc(String hyzkmc) {
            this.hyzkmc = hyzkmc;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getWhcd() {
            return whcd;
        }

        public void setWhcd(String whcd) {
            this.whcd = whcd;
        }

        public String getSfzhm() {
            return sfzhm;
        }

        public void setSfzhm(String sfzhm) {
            this.sfzhm = sfzhm;
        }

        public String getWxid() {
            return wxid;
        }

        public void setWxid(String wxid) {
            this.wxid = wxid;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getQqid() {
            return qqid;
        }

        public void setQqid(String qqid) {
            this.qqid = qqid;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getAuthenticationflag() {
            return authenticationflag;
        }

        public void setAuthenticationflag(String authenticationflag) {
            this.authenticationflag = authenticationflag;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getIsinsi() {
            return isinsi;
        }

        public void setIsinsi(String isinsi) {
            this.isinsi = isinsi;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSynickname() {
            return synickname;
        }

        public void setSynickname(String synickname) {
            this.synickname = synickname;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getXwjzz() {
            return xwjzz;
        }

        public void setXwjzz(String xwjzz) {
            this.xwjzz = xwjzz;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getSbszdq() {
            return sbszdq;
        }

        public void setSbszdq(String sbszdq) {
            this.sbszdq = sbszdq;
        }

        public String getDistrictcode() {
            return districtcode;
        }

        public void setDistrictcode(String districtcode) {
            this.districtcode = districtcode;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHomeaddress() {
            return homeaddress;
        }

        public void setHomeaddress(String homeaddress) {
            this.homeaddress = homeaddress;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getBindwx() {
            return bindwx;
        }

        public void setBindwx(String bindwx) {
            this.bindwx = bindwx;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getHdsp() {
            return hdsp;
        }

        public void setHdsp(String hdsp) {
            this.hdsp = hdsp;
        }

        public String getXb() {
            return xb;
        }

        public void setXb(String xb) {
            this.xb = xb;
        }

        public String getYblx() {
            return yblx;
        }

        public void setYblx(String yblx) {
            this.yblx = yblx;
        }

        public String getVipflag() {
            return vipflag;
        }

        public void setVipflag(String vipflag) {
            this.vipflag = vipflag;
        }

        public String getWhcdmc() {
            return whcdmc;
        }

        public void setWhcdmc(String whcdmc) {
            this.whcdmc = whcdmc;
        }

        public String getOccupationmc() {
            return occupationmc;
        }

        public void setOccupationmc(String occupationmc) {
            this.occupationmc = occupationmc;
        }

        public String getHyzk() {
            return hyzk;
        }

        public void setHyzk(String hyzk) {
            this.hyzk = hyzk;
        }

        public String getProvincecode() {
            return provincecode;
        }

        public void setProvincecode(String provincecode) {
            this.provincecode = provincecode;
        }

        public String getSbszdqmc() {
            return sbszdqmc;
        }

        public void setSbszdqmc(String sbszdqmc) {
            this.sbszdqmc = sbszdqmc;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getDistrictname() {
            return districtname;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }

        public String getYblxmc() {
            return yblxmc;
        }

        public void setYblxmc(String yblxmc) {
            this.yblxmc = yblxmc;
        }

        public String getViplevel() {
            return viplevel;
        }

        public void setViplevel(String viplevel) {
            this.viplevel = viplevel;
        }
    }
}
