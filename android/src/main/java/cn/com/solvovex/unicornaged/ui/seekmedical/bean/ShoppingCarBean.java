/*
 * Holds a vds list typed as ShopPingCartOut.carBean, not as this class's own carBean. Its nested
 * carBean repeats those five string fields and adds a selection flag and a list of MedicalBean,
 * matching the flag MedicalBean carries per item.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import java.util.List;

public class ShoppingCarBean {

    /**
     * The element type is the other class's carBean, so ShoppingCarBean.carBean instances cannot
     * be stored in this list.
     */
    private List<ShopPingCartOut.carBean> vds;


    public List<ShopPingCartOut.carBean> getVds() {
        return vds;
    }

    public void setVds(List<ShopPingCartOut.carBean> vds) {
        this.vds = vds;
    }

    public static class carBean {
        /**
         * Public and also exposed through accessors, defaulting to false, the same pattern as
         * MedicalBean.isSelectShop.
         */
        public boolean isSelectShop;
        /**
         * Null until setList is called; the getter returns that null unchanged.
         */
        private List<MedicalBean> list;
        public List<MedicalBean> getList() {
            return list;
        }

        public void setList(List<MedicalBean> list) {
            this.list = list;
        }

        public boolean isSelectShop() {
            return isSelectShop;
        }

        public void setSelectShop(boolean selectShop) {
            isSelectShop = selectShop;
        }

        /**
         * These five strings mirror ShopPingCartOut.carBean field for field, and none of them is
         * copied from there automatically.
         */
        private String jgbh;
        private String qybh;
        private String name;
        private String cover;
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
