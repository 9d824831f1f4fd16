/*
 * Request for one page of a channel's articles, adding channelid, page and count strings to the
 * RequestInBase fields.
 */
package cn.com.solvovex.unicornaged.httpcalls.help.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A page of a help channel's articles.
 */
public class HelpIn extends RequestInBase {
    private String channelid;
    /**
     * page and count are Strings, so numbers must be converted first, for example page "1" and
     * count "20"; no range is checked.
     */
    private String page;
    private String count;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
