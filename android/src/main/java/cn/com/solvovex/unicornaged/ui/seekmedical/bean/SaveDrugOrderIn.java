/*
 * Builds an order request from plain strings: shrxm, phone and shdz for the receiver, the userid,
 * and ydds. The nested YdBean and YpBean give a second shape: a pharmacy keyed by jgbh and qybh
 * holding a list of YpBean items, each with jg, count and ypid. Setters store values as given and
 * do no checks.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import java.util.List;

/**
 * A medicine order: receiver, phone, address and per pharmacy the medicines.
 */
public class SaveDrugOrderIn extends RequestInBase {
    private String shrxm;
    private String phone;
    private String shdz;
    private String userid;
    /**
     * ydds is a single string, not a list, and no field of the outer class refers to the nested
     * types.
     */
    private String ydds;

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getYdds() {
        return ydds;
    }

    public void setYdds(String ydds) {
        this.ydds = ydds;
    }

    public static class YdBean {
        private String jgbh;
        private String qybh;
        /**
         * The list is stored as passed, so later changes a caller makes to it show through
         * getYpds.
         */
        private List<YpBean> ypds;

        public String getJgbh() {
            return jgbh;
        }

        public void setJgbh(String jgbh) {
            this.jgbh = jgbh;
        }

        public String getQybh() {
            return qybh;
        }

        public void setQybh(String qybh) {
            this.qybh = qybh;
        }

        public List<YpBean> getYpds() {
            return ypds;
        }

        public void setYpds(List<YpBean> ypds) {
            this.ypds = ypds;
        }

        public static class YpBean {
            private String jg;
            /**
             * count is text, so a number must be turned into a string here and parsed back before
             * any arithmetic.
             */
            private String count;
            /**
             * A field of the same name appears in YpEvent and SaveBuyDrugsInfoIn.
             */
            private String ypid;

            public String getJg() {
                return jg;
            }

            public void setJg(String jg) {
                this.jg = jg;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getYpid() {
                return ypid;
            }

            public void setYpid(String ypid) {
                this.ypid = ypid;
            }
        }
    }
}
