/*
 * Reply holder with an error code and text and a list of DataBean entries, each a user name with
 * an ID number.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The retired persons an official looks after.
 */
public class RetirePersonManagerBean {
    private String errorcode;
    private String errortext;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so a single entry can go into an Intent or Bundle; the outer bean is not
     * Serializable, so only entries can be passed that way.
     */
    public static class DataBean implements Serializable {
        private String username;
        /**
         * Held as text; no format or length check is made here.
         */
        private String idnumber;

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
    }
}
