/*
 * Holds one reply for the community service page as plain nested beans: a section list whose
 * entries each carry their own function list, plus news and banner lists. Values go in and out
 * only through getters and setters, with no checks, so any field or list may be null. Lists are
 * stored and returned as the same objects the caller passed in.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The community service page: sections with their functions, news and banner.
 */
public class CommunityBean {
    /**
     * errorcode and errortext are text, so a code must be compared as a string, not as a number.
     */
    private String errorcode;
    private String errortext;
    private List<SectionBean> section;
    private List<NewsBean> news;
    private List<BannerBean> banner;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public List<SectionBean> getSection() {
        return section;
    }

    public void setSection(List<SectionBean> section) {
        this.section = section;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    /**
     * Static nested, so a section can be built or passed on without a CommunityBean; being
     * Serializable, it can be put into an Intent or Bundle with putExtra or putSerializable.
     */
    public static class SectionBean implements Serializable {
        private String title;
        private String icon;
        private String path;
        /**
         * Serializing a section also writes this list, which works only when the list object
         * itself is serializable, as an ArrayList is; FunctionBean elements already implement
         * Serializable.
         */
        private List<FunctionBean> function;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public List<FunctionBean> getFunction() {
            return function;
        }

        public void setFunction(List<FunctionBean> function) {
            this.function = function;
        }

        /**
         * Sits one level below SectionBean; its icon is held apart from the section's own icon.
         */
        public static class FunctionBean implements Serializable {
            private String functitle;
            private String icon;

            public String getFunctitle() {
                return functitle;
            }

            public void setFunctitle(String functitle) {
                this.functitle = functitle;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }

    /**
     * Not Serializable, unlike the section types, so a NewsBean cannot be written into a Bundle as
     * it stands.
     */
    public static class NewsBean {
        private String articletitle;
        private String subtitle;
        /**
         * Kept as the string given, with no parsing or format check here.
         */
        private String showtime;
        private String contenturl;

        public String getArticletitle() {
            return articletitle;
        }

        public void setArticletitle(String articletitle) {
            this.articletitle = articletitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getShowtime() {
            return showtime;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public String getContenturl() {
            return contenturl;
        }

        public void setContenturl(String contenturl) {
            this.contenturl = contenturl;
        }
    }

    /**
     * Like NewsBean, not Serializable; an entry holds only an image address and a subtitle.
     */
    public static class BannerBean {
        private String imageurl;
        private String subtitle;

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
