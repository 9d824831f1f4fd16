/*
 * Describes the category response as three nested levels: data.result lists top categories, each
 * top category lists second-level children, and each of those lists third-level children. Top and
 * third-level entries carry an id, name and picture source, while second-level entries carry no
 * picture. Each top category also holds its own list of carousel slides. The classes only store
 * values, so any list is null until set, and walking the tree needs a null check at each level.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.util.List;

/**
 * The shop's categories: three levels with each top category's carousel.
 */
public class Catbean {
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
        /**
         * The top categories are reached through data, so reading them takes
         * getData().getResult(), and either call may return null.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * DrugClassifyBean reuses this class for its entries, so changing its fields also changes
         * how the medicine categories are held.
         */
        public static class ResultBean {
            private String catId;
            private String catName;
            private String catSrc;
            /**
             * children holds second-level entries of type ChildrenBeanX; the X suffix keeps it
             * apart from the third-level ChildrenBean nested inside it.
             */
            private List<ChildrenBeanX> children;
            /**
             * Carousel slides belong to one top category, so switching categories means reading a
             * different list here.
             */
            private List<SpCarouselListBean> spCarouselList;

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

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBeanX> children) {
                this.children = children;
            }

            public List<SpCarouselListBean> getSpCarouselList() {
                return spCarouselList;
            }

            public void setSpCarouselList(List<SpCarouselListBean> spCarouselList) {
                this.spCarouselList = spCarouselList;
            }

            public static class ChildrenBeanX {
                private String catId;
                private String catName;
                /**
                 * Second-level entries have no catSrc field, unlike the levels above and below
                 * them, so this data gives them no picture of their own.
                 */
                private List<ChildrenBean> children;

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

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                public void setChildren(List<ChildrenBean> children) {
                    this.children = children;
                }

                /**
                 * Third-level leaf: it has no children list, so the tree ends here.
                 */
                public static class ChildrenBean {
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

            /**
             * Has the same three fields as MallHomebean's AdvertListBean but is a separate type,
             * so one cannot be passed where the other is expected.
             */
            public static class SpCarouselListBean {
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
        }
    }
}
