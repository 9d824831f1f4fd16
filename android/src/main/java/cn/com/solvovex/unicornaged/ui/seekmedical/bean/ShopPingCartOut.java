/*
 * Response extending RequestOutBase whose vds list holds carBean entries, each with five strings:
 * jgbh, qybh, cover, name and ypds. These entries are also the element type of ShoppingCarBean's
 * own vds list.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class ShopPingCartOut extends RequestOutBase{
    private List<carBean> vds;

    public List<carBean> getVds() {
        return vds;
    }

    public void setVds(List<carBean> vds) {
        this.vds = vds;
    }

    /**
     * Static, so instances can be created without an outer ShopPingCartOut. It has no selection
     * flag or item list, unlike ShoppingCarBean.carBean.
     */
    public static class carBean {
        private String jgbh;
        private String qybh;
        private String cover;
        private String name;
        /**
         * Raw string, the same name as the one MedicalRvAdapter parses as a JSON array.
         */
        private String ypds;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getJgbh() {
            return jgbh;
        }

        public void setJgbh(String jgbh) {
            this.jgbh = jgbh;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQybh() {
            return qybh;
        }

        public void setQybh(String qybh) {
            this.qybh = qybh;
        }

        public String getYpds() {
            return ypds;
        }

        public void setYpds(String ypds) {
            this.ypds = ypds;
        }

    }
}
