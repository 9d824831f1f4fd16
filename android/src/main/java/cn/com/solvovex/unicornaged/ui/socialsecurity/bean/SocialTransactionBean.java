/*
 * Holds a response with errortext, errorcode and a vds list of VdsBean entries, all of them
 * string-typed. SocialCardDetailAdapter binds one row per VdsBean and reads summary, jyje, jycs
 * and jyrq, and the other fields pass through unread there. Amounts stay strings until the adapter
 * parses them.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity.bean;

import java.util.List;

public class SocialTransactionBean {

    private String errortext;
    private String errorcode;
    /**
     * Null until setVds assigns it, and getVds returns this same list, not a copy.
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
     * One entry, in which all eleven fields default to null.
     */
    public static class VdsBean {

        /**
         * The adapter shows this when it is non-null and non-empty, and shows "--" otherwise.
         */
        private String jycs;
        private String jydm;
        /**
         * Must hold numeric text for the adapter's Double.parseDouble; a formatted result
         * containing "-" is drawn black, and any other is drawn Orange.
         */
        private String jyje;
        private String jyjsh;
        private String jylx;
        /**
         * Displayed as received, with no parsing.
         */
        private String jyrq;
        private String jyzdh;
        private String mcc;
        /**
         * Shown as received, and a null value is passed straight to setText.
         */
        private String summary;
        private String xh;
        private String ye;

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getJyzdh() {
            return jyzdh;
        }

        public void setJyzdh(String jyzdh) {
            this.jyzdh = jyzdh;
        }

        public String getJyje() {
            return jyje;
        }

        public void setJyje(String jyje) {
            this.jyje = jyje;
        }

        public String getJylx() {
            return jylx;
        }

        public void setJylx(String jylx) {
            this.jylx = jylx;
        }

        public String getJydm() {
            return jydm;
        }

        public void setJydm(String jydm) {
            this.jydm = jydm;
        }

        public String getYe() {
            return ye;
        }

        public void setYe(String ye) {
            this.ye = ye;
        }

        public String getMcc() {
            return mcc;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public String getJyrq() {
            return jyrq;
        }

        public void setJyrq(String jyrq) {
            this.jyrq = jyrq;
        }

        public String getJycs() {
            return jycs;
        }

        public void setJycs(String jycs) {
            this.jycs = jycs;
        }

        public String getJyjsh() {
            return jyjsh;
        }

        public void setJyjsh(String jyjsh) {
            this.jyjsh = jyjsh;
        }
    }
}
