/*
 * Holds one response for the medicine home page as plain fields with getters and setters: a status
 * code and message, plus a data block that carries two lists, the carousel slides and the category
 * entries. Nothing is validated or given a default, so a field left unset stays null, or 0 for the
 * code.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant.bean;

import java.util.List;

/**
 * The medicine home page: carousels and categories.
 */
public class MerchantBannerBean {
    private int code;
    /**
     * Message text sent with the status; it stays null if the response carried none.
     */
    private String mess;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response; either list is null until set, so callers should check it before
     * iterating.
     */
    public static class DataBean {
        private List<CarouselsBean> carousels;
        private List<CategoriesBean> categories;

        public List<CarouselsBean> getCarousels() {
            return carousels;
        }

        public void setCarousels(List<CarouselsBean> carousels) {
            this.carousels = carousels;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoriesBean> categories) {
            this.categories = categories;
        }

        /**
         * One slide of the carousel. Every field, ids included, is kept as a String, so any
         * numeric use needs parsing by the caller.
         */
        public static class CarouselsBean {
            private String imageUrl;
            private String anPath;
            private String belongId;
            private String type;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getAnPath() {
                return anPath;
            }

            public void setAnPath(String anPath) {
                this.anPath = anPath;
            }

            public String getBelongId() {
                return belongId;
            }

            public void setBelongId(String belongId) {
                this.belongId = belongId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One category on the home page: catId, catName and catSrc, all kept as Strings.
         */
        public static class CategoriesBean {
            private String catId;
            private String catName;
            private String catSrc;

            public String getCatId() {
                return catId;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatSrc() {
                return catSrc;
            }

            public void setCatSrc(String catSrc) {
                this.catSrc = catSrc;
            }
        }
    }
}
