/*
 * An article's articleid and articletitle as plain strings; unlike the request classes here, it
 * extends no base class.
 */
package cn.com.solvovex.unicornaged.httpcalls.help.model;

/**
 * A help article's id and title.
 */
public class HelpArtOut {
    private String articleid;
    private String articletitle;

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
}
