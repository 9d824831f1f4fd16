/*
 * Holds the reply of the queryStepDbUsers call: a list of user rows in vds plus a show string, on
 * top of whatever RequestOutBase carries. Each row is a TxdbBean whose fields are all strings, so
 * the VIP flag is kept as text too.
 */
package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

/**
 * Description : 返回数据格式
 */

public class QueryStepDbUsersOut extends RequestOutBase {
    private List<TxdbBean> vds;
    private String show;

    public List<TxdbBean> getVds() {
        return vds;
    }

    public void setVds(List<TxdbBean> vds) {
        this.vds = vds;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * Declared as an inner, non-static class, so each TxdbBean instance belongs to an enclosing
     * QueryStepDbUsersOut instance.
     */
    public class TxdbBean {
        /**
         * vipflag : 是否开通VIP
         * cellphone : 手机号
         * xm : 姓名
         */

        private String vipflag;
        private String cellphone;
        private String xm;

        public String getVipflag() {
            return vipflag;
        }

        public void setVipflag(String vipflag) {
            this.vipflag = vipflag;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }
    }
}
