/*
 * Holds one family-list response: a top-level error code and text, a source and a user id, plus a
 * list of VdsBean records. Each record carries one member's contact, relation, device and health
 * readings. Every field is a String with no initializer, so each reads as null until its setter
 * runs, and no method checks, converts or cross-checks any value. Callers fill it through the
 * setters, or through any tool that drives them, and then read it back through the getters; no
 * call order is required.
 */
package cn.com.solvovex.unicornaged.ui.main.home.bean;

import java.util.List;

/**
 * 家庭亲人信息Bean
 */
public class FamilyNumberbean {

    /**
     * errortext and errorcode are plain Strings set independently; nothing here interprets the
     * code, so the caller decides success or failure from it.
     */
    private String errortext;
    private String source;
    /**
     * This top-level user id is separate from the userid held in each VdsBean; setting one never
     * changes the other.
     */
    private String userid;
    private String errorcode;
    /**
     * The list reference is stored and returned as given, not copied, so changes made through
     * getVds() are seen by every holder of this object; it stays null, not empty, until setVds is
     * called.
     */
    private List<VdsBean> vds;

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
     * One family-member entry; it is a static nested class, so it can be built without an outer
     * FamilyNumberbean instance and holds no reference to one.
     */
    public static class VdsBean {

        /**
         * Location comes in two separate latitude/longitude pairs, one for the bracelet and one
         * for the phone; they are set independently, and nothing here chooses between them or
         * checks that a latitude has its matching longitude.
         */
        private String braceletlatitude;
        private String braceletlongitude;
        private String braceletphone;
        private String bz;
        private String deviceid;
        /**
         * This flag is held as a String rather than a boolean, so any test on it is a string
         * comparison done by the caller.
         */
        private String havebraceletflag;
        /**
         * heartrate, highpressure, lowpressure and steps are Strings, so a caller must parse them
         * to compute with them, and Integer.parseInt on null, an empty string or a non-numeric
         * string throws rather than returning zero.
         */
        private String heartrate;
        private String highpressure;
        private String imei;
        private String lowpressure;
        private String nickname;
        private String phone;
        private String phonelatitude;
        private String phonelongitude;
        /**
         * relation and relationcode are independent fields; updating one leaves the other
         * unchanged.
         */
        private String relation;
        private String relationcode;
        private String role;
        private String shmc;
        private String shxh;
        private String shxhmc;
        private String steps;
        /**
         * updatetime is kept as raw text; no format is parsed or enforced here.
         */
        private String updatetime;
        private String userid;
        private String xm;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getHavebraceletflag() {
            return havebraceletflag;
        }

        public void setHavebraceletflag(String havebraceletflag) {
            this.havebraceletflag = havebraceletflag;
        }

        public String getHeartrate() {
            return heartrate;
        }

        public void setHeartrate(String heartrate) {
            this.heartrate = heartrate;
        }

        public String getHighpressure() {
            return highpressure;
        }

        public void setHighpressure(String highpressure) {
            this.highpressure = highpressure;
        }

        public String getLowpressure() {
            return lowpressure;
        }

        public void setLowpressure(String lowpressure) {
            this.lowpressure = lowpressure;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getSteps() {
            return steps;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public String getBraceletlatitude() {
            return braceletlatitude;
        }

        public void setBraceletlatitude(String braceletlatitude) {
            this.braceletlatitude = braceletlatitude;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getShxh() {
            return shxh;
        }

        public void setShxh(String shxh) {
            this.shxh = shxh;
        }

        public String getBraceletphone() {
            return braceletphone;
        }

        public void setBraceletphone(String braceletphone) {
            this.braceletphone = braceletphone;
        }

        public String getRelationcode() {
            return relationcode;
        }

        public void setRelationcode(String relationcode) {
            this.relationcode = relationcode;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShxhmc() {
            return shxhmc;
        }

        public void setShxhmc(String shxhmc) {
            this.shxhmc = shxhmc;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getPhonelongitude() {
            return phonelongitude;
        }

        public void setPhonelongitude(String phonelongitude) {
            this.phonelongitude = phonelongitude;
        }

        public String getPhonelatitude() {
            return phonelatitude;
        }

        public void setPhonelatitude(String phonelatitude) {
            this.phonelatitude = phonelatitude;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getShmc() {
            return shmc;
        }

        public void setShmc(String shmc) {
            this.shmc = shmc;
        }

        public String getBraceletlongitude() {
            return braceletlongitude;
        }

        public void setBraceletlongitude(String braceletlongitude) {
            this.braceletlongitude = braceletlongitude;
        }
    }
}
