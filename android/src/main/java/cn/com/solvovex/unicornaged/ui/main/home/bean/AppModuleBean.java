/*
 * Holds the home page module reply as nested beans: a header list, a fixed module list whose
 * entries carry their own DataBean items, and the uncheck and check lists, whose element types
 * come from Workbenchbean. Every value is stored and returned as given, with no checks, so any
 * field or list may be null, and lists are kept and returned as the same objects. HeaderBean,
 * FixedModuleBean and FixedModuleBean.DataBean share the same seven string fields, and the last
 * two add android and params.
 */
package cn.com.solvovex.unicornaged.ui.main.home.bean;

import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.UncheckBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import java.util.List;

/**
 * The home page's modules (queryAppModule): header tiles, fixed modules with their items, and the chosen and the other modules.
 */
public class AppModuleBean {
    private List<HeaderBean> header;
    /**
     * Keeps its underscore, so its accessors are getFixed_module and setFixed_module; renaming the
     * field renames the bean property.
     */
    private List<FixedModuleBean> fixed_module;
    /**
     * uncheck holds UncheckBean and check holds WorkbenchListBean, so the two lists cannot be
     * swapped or merged without converting entries.
     */
    private List<UncheckBean> uncheck;
    private List<WorkbenchListBean> check;

    /**
     * The getter returns the held list itself, so adding to it or clearing it changes this bean.
     */
    public List<HeaderBean> getHeader() {
        return header;
    }

    public void setHeader(List<HeaderBean> header) {
        this.header = header;
    }

    public List<FixedModuleBean> getFixed_module() {
        return fixed_module;
    }

    public void setFixed_module(List<FixedModuleBean> fixed_module) {
        this.fixed_module = fixed_module;
    }

    public List<UncheckBean> getUncheck() {
        return uncheck;
    }

    public void setUncheck(List<UncheckBean> uncheck) {
        this.uncheck = uncheck;
    }

    public List<WorkbenchListBean> getCheck() {
        return check;
    }

    public void setCheck(List<WorkbenchListBean> check) {
        this.check = check;
    }

    /**
     * A header tile with title, image address, link and four more strings; unlike the fixed module
     * types, it has no android, params or nested data.
     */
    public static class HeaderBean {
        private String itemtitle;
        private String imgurl;
        private String url;
        /**
         * status, tag, type and weex are all strings, so any check on them is a text comparison,
         * and nothing here limits their values.
         */
        private String status;
        private String tag;
        private String type;
        private String weex;

        public String getItemtitle() {
            return itemtitle;
        }

        public void setItemtitle(String itemtitle) {
            this.itemtitle = itemtitle;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWeex() {
            return weex;
        }

        public void setWeex(String weex) {
            this.weex = weex;
        }
    }

    /**
     * A fixed module has the header's fields plus android, params and a list of items; nesting
     * stops at one level, because DataBean holds no list.
     */
    public static class FixedModuleBean {
        private String itemtitle;
        private String imgurl;
        private String url;
        private String status;
        private String tag;
        private String type;
        private String weex;
        /**
         * Held apart from url and weex; this class does not choose among them.
         */
        private String android;
        /**
         * A single string; any structure inside it is left to the code that reads it.
         */
        private String params;
        private List<DataBean> data;

        public String getItemtitle() {
            return itemtitle;
        }

        public void setItemtitle(String itemtitle) {
            this.itemtitle = itemtitle;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWeex() {
            return weex;
        }

        public void setWeex(String weex) {
            this.weex = weex;
        }

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Static nested inside FixedModuleBean, so it is named FixedModuleBean.DataBean, distinct
         * from the DataBean classes of RunLocation and RetirePersonManagerBean. It carries the
         * same nine strings as its parent, without the data list.
         */
        public static class DataBean {
            private String itemtitle;
            private String imgurl;
            private String url;
            private String status;
            private String tag;
            private String type;
            private String weex;
            private String android;
            private String params;

            public String getItemtitle() {
                return itemtitle;
            }

            public void setItemtitle(String itemtitle) {
                this.itemtitle = itemtitle;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getWeex() {
                return weex;
            }

            public void setWeex(String weex) {
                this.weex = weex;
            }

            public String getAndroid() {
                return android;
            }

            public void setAndroid(String android) {
                this.android = android;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }
        }
    }

    /**
     * A separate holder of an article title with its content and thumbnail addresses; the
     * underscore names give the accessors getContent_url and getThumbnail_url.
     */
    public static class ArticleBean {
        private String articletitle;
        private String content_url;
        private String thumbnail_url;

        public String getArticletitle() {
            return articletitle;
        }

        public void setArticletitle(String articletitle) {
            this.articletitle = articletitle;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }
    }
}
