/*
 * Reply holder with an error code and text and a list of ListBean entries, one per activity with
 * its id, name, image address and status.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.bean;

import java.util.List;

/**
 * The hot activities.
 */
public class PopListBean {
    private String errorcode;
    private String errortext;
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be made without a PopListBean.
     */
    public static class ListBean {
        private String actid;
        private String actname;
        private String imgurl;
        /**
         * A String, so any check against it compares text; no set of values is enforced here, and
         * it is null when absent.
         */
        private String status;

        public String getActid() {
            return actid;
        }

        public void setActid(String actid) {
            this.actid = actid;
        }

        public String getActname() {
            return actname;
        }

        public void setActname(String actname) {
            this.actname = actname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
