/*
 * Holds the shop's home page response: code and mess at the top, then data with a list of adverts,
 * a list of brands and a category block. Adverts and brands each carry a picture URL, an anPath
 * and a belongId, and brands add a title. The category block wraps its list of categories in
 * result, each with an id, name and picture source. No class here implements Serializable and none
 * has logic, so unset lists read as null.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.util.List;

/**
 * The shop's home page: adverts, brands and categories.
 */
public class MallHomebean {
    private int code;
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

    public static class DataBean {
        private List<AdvertListBean> advertList;
        private List<BrandListBean> brandList;
        /**
         * category is an object, not a list, so the categories are reached by
         * getCategory().getResult(), with a null check at each step.
         */
        private CategoryBean category;

        public List<AdvertListBean> getAdvertList() {
            return advertList;
        }

        public void setAdvertList(List<AdvertListBean> advertList) {
            this.advertList = advertList;
        }

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public void setBrandList(List<BrandListBean> brandList) {
            this.brandList = brandList;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public void setCategory(CategoryBean category) {
            this.category = category;
        }

        /**
         * Has the same fields as Catbean's SpCarouselListBean but is a separate type, so one
         * cannot be passed where the other is expected.
         */
        public static class AdvertListBean {
            private String imageUrl;
            private String anPath;
            private String belongId;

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
        }

        /**
         * BrandListBean repeats the AdvertListBean fields instead of extending it, so a change to
         * one does not carry over to the other.
         */
        public static class BrandListBean {
            private String imageUrl;
            private String anPath;
            private String belongId;
            /**
             * title is the only field brands carry beyond the advert fields.
             */
            private String title;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class CategoryBean {
            /**
             * result is null until set, and callers see an empty list and null as different
             * states.
             */
            private List<ResultBeanX> result;

            public List<ResultBeanX> getResult() {
                return result;
            }

            public void setResult(List<ResultBeanX> result) {
                this.result = result;
            }

            /**
             * ResultBeanX matches Catbean's top-level entry in id, name and picture but has no
             * children or carousel, so it holds only one level.
             */
            public static class ResultBeanX {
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
}
