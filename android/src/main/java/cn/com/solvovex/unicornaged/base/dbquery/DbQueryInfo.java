/*
 * Serializable holder for one search hit, with name, ID number, photo URL, result, time and
 * content stored as strings and reached through plain accessors. Being Serializable lets an
 * instance be put into an Intent or Bundle.
 */
package cn.com.solvovex.unicornaged.base.dbquery;

import java.io.Serializable;

/**
 * A person found by an agency-check search.
 */
public class DbQueryInfo implements Serializable {
    private String username;
    private String idnumber;
    private String photourl;
    /**
     * Kept as free text; no format or set of values is enforced here.
     */
    private String result;
    /**
     * The field and its accessors share this spelling, so renaming one means renaming the others.
     */
    private String timestmp;
    private String content;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTimestmp() {
        return timestmp;
    }

    public void setTimestmp(String timestmp) {
        this.timestmp = timestmp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
