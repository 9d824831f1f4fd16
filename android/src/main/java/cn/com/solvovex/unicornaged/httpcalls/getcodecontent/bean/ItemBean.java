package cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

/**
 * One code-table entry: its code and the text shown for it (e.g. a family relation).
 */
public class ItemBean extends JavaBean {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
