/*
 * Holds a response with errorcode, errortext and a datas list of DatasBean rows, all as plain
 * strings with getters and setters. CardDetailAdapter binds one row per DatasBean and reads five
 * fields: dwjfe, grjfe, jfny, dwjfjs and jfjs. Numeric fields stay strings here, so conversion
 * happens only when they are displayed.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity.bean;

import java.util.List;

public class AgedBean {

    private String errorcode;
    private String errortext;
    /**
     * Null until setDatas assigns it, and CardDetailAdapter calls size() on the list it is given,
     * so a null list must not reach it.
     */
    private List<DatasBean> datas;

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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One row, in which every field defaults to null and no getter substitutes a value.
     */
    public static class DatasBean {

        private String dwbh;
        /**
         * Parsed together with grjfe by CardDetailAdapter, which shows both amounts and their sum.
         */
        private String dwjfe;
        /**
         * Feeds the base line when the adapter type is "aged" or "hospital".
         */
        private String dwjfjs;
        private String dwmc;
        private String dwxz;
        private String dwxzmc;
        private String fsrq;
        private String fsyy;
        private String fsyymc;
        /**
         * Like dwjfe, must parse as a double for every row that CardDetailAdapter binds.
         */
        private String grjfe;
        private String grjfjs;
        private String jbrq;
        /**
         * Feeds the base line when the adapter type is "injury", "unemployment" or "born".
         */
        private String jfjs;
        private String jflslb;
        private String jflslbmc;
        /**
         * CardDetailAdapter uses this only when it is longer than five characters, and then takes
         * the characters at index 4 and 5.
         */
        private String jfny;
        private String jfrq;
        private String ny;
        private String xzbz;
        private String xzbzmc;

        public String getJfjs() {
            return jfjs;
        }

        public void setJfjs(String jfjs) {
            this.jfjs = jfjs;
        }

        public String getXzbz() {
            return xzbz;
        }

        public void setXzbz(String xzbz) {
            this.xzbz = xzbz;
        }

        public String getDwxzmc() {
            return dwxzmc;
        }

        public void setDwxzmc(String dwxzmc) {
            this.dwxzmc = dwxzmc;
        }

        public String getJflslbmc() {
            return jflslbmc;
        }

        public void setJflslbmc(String jflslbmc) {
            this.jflslbmc = jflslbmc;
        }

        public String getDwmc() {
            return dwmc;
        }

        public void setDwmc(String dwmc) {
            this.dwmc = dwmc;
        }

        public String getJbrq() {
            return jbrq;
        }

        public void setJbrq(String jbrq) {
            this.jbrq = jbrq;
        }

        public String getJflslb() {
            return jflslb;
        }

        public void setJflslb(String jflslb) {
            this.jflslb = jflslb;
        }

        public String getJfrq() {
            return jfrq;
        }

        public void setJfrq(String jfrq) {
            this.jfrq = jfrq;
        }

        public String getGrjfjs() {
            return grjfjs;
        }

        public void setGrjfjs(String grjfjs) {
            this.grjfjs = grjfjs;
        }

        public String getNy() {
            return ny;
        }

        public void setNy(String ny) {
            this.ny = ny;
        }

        public String getDwjfe() {
            return dwjfe;
        }

        public void setDwjfe(String dwjfe) {
            this.dwjfe = dwjfe;
        }

        public String getDwbh() {
            return dwbh;
        }

        public void setDwbh(String dwbh) {
            this.dwbh = dwbh;
        }

        public String getJfny() {
            return jfny;
        }

        public void setJfny(String jfny) {
            this.jfny = jfny;
        }

        public String getFsyymc() {
            return fsyymc;
        }

        public void setFsyymc(String fsyymc) {
            this.fsyymc = fsyymc;
        }

        public String getDwxz() {
            return dwxz;
        }

        public void setDwxz(String dwxz) {
            this.dwxz = dwxz;
        }

        public String getXzbzmc() {
            return xzbzmc;
        }

        public void setXzbzmc(String xzbzmc) {
            this.xzbzmc = xzbzmc;
        }

        public String getDwjfjs() {
            return dwjfjs;
        }

        public void setDwjfjs(String dwjfjs) {
            this.dwjfjs = dwjfjs;
        }

        public String getFsrq() {
            return fsrq;
        }

        public void setFsrq(String fsrq) {
            this.fsrq = fsrq;
        }

        public String getFsyy() {
            return fsyy;
        }

        public void setFsyy(String fsyy) {
            this.fsyy = fsyy;
        }

        public String getGrjfe() {
            return grjfe;
        }

        public void setGrjfe(String grjfe) {
            this.grjfe = grjfe;
        }
    }
}
