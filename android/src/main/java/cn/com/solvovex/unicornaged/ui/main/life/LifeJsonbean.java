/*
 * Gson-shaped model of the channel list response: an error code and text, then a data object with
 * three fixed channel slots, each holding its id, name and article list. SelectedFragment parses
 * the response into it, treats errorcode "0" as success and reads the three slots in order. The
 * field names must match the JSON keys for Gson to fill them; a missing key leaves its field null.
 */
package cn.com.solvovex.unicornaged.ui.main.life;

import java.util.List;

/**
 * The channels of a life tab (content/getChannelList) with their articles.
 */
public class LifeJsonbean {
    /**
     * Compared as a string: SelectedFragment takes only "0" as success, so a null or any other
     * code shows errortext instead.
     */
    private String errorcode;
    /**
     * Shown to the user in a long toast when errorcode is not "0".
     */
    private String errortext;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each slot is its own field, so a channel the response doesn't carry stays null and
         * SelectedFragment skips it; adding a channel means a new field here and a new add call
         * there.
         */
        private ChannelBean channel_1015;
        private ChannelBean channel_1016;
        private ChannelBean channel_1017;

        public ChannelBean getChannel_1015() {
            return channel_1015;
        }

        public void setChannel_1015(ChannelBean channel_1015) {
            this.channel_1015 = channel_1015;
        }

        public ChannelBean getChannel_1016() {
            return channel_1016;
        }

        public void setChannel_1016(ChannelBean channel_1016) {
            this.channel_1016 = channel_1016;
        }

        public ChannelBean getChannel_1017() {
            return channel_1017;
        }

        public void setChannel_1017(ChannelBean channel_1017) {
            this.channel_1017 = channel_1017;
        }

        public static class ChannelBean {
            private String channelid;
            private String channelname;
            /**
             * Full list as sent; SelectedFragment keeps only the first four and uses the total to
             * decide whether the more label shows.
             */
            private List<ArticlesBean> articles;

            public String getChannelid() {
                return channelid;
            }

            public void setChannelid(String channelid) {
                this.channelid = channelid;
            }

            public String getChannelname() {
                return channelname;
            }

            public void setChannelname(String channelname) {
                this.channelname = channelname;
            }

            public List<ArticlesBean> getArticles() {
                return articles;
            }

            public void setArticles(List<ArticlesBean> articles) {
                this.articles = articles;
            }

            public static class ArticlesBean {
                /**
                 * SelectedFragment copies this into the row under the "url" key, which
                 * LifeChildAdapter passes on to WebActivity.
                 */
                private String articleid;
                private String articletitle;
                /**
                 * Shown as-is as the row's time; nothing parses or formats it on the way.
                 */
                private String utime;
                private String thumbnail_url;
                private String content_url;

                public String getArticleid() {
                    return articleid;
                }

                public void setArticleid(String articleid) {
                    this.articleid = articleid;
                }

                public String getArticletitle() {
                    return articletitle;
                }

                public void setArticletitle(String articletitle) {
                    this.articletitle = articletitle;
                }

                public String getUtime() {
                    return utime;
                }

                public void setUtime(String utime) {
                    this.utime = utime;
                }

                public String getThumbnail_url() {
                    return thumbnail_url;
                }

                public void setThumbnail_url(String thumbnail_url) {
                    this.thumbnail_url = thumbnail_url;
                }

                public String getContent_url() {
                    return content_url;
                }

                public void setContent_url(String content_url) {
                    this.content_url = content_url;
                }
            }
        }
    }
}
