package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A search of the agency records: the text and the kind of search.
 */
public class DbQueryInfoIn extends RequestInBase {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
