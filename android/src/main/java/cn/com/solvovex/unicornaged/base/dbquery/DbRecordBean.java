/*
 * Wraps a list of records. Each record is a DataBean of strings: xm, sfzhm, photo URL, result,
 * content, creation time and two line values. The outer class is not Serializable while DataBean
 * is, so a single record can be serialized but the wrapper cannot.
 */
package cn.com.solvovex.unicornaged.base.dbquery;

import java.io.Serializable;
import java.util.List;

/**
 * The agency-check records of a person.
 */
public class DbRecordBean {
    /**
     * Null until set, so callers iterating it must check for null first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so one record can go into an Intent or Bundle; every field is a String, which
     * is itself Serializable.
     */
    public static class DataBean implements Serializable {
        private String xm;
        private String sfzhm;
        /**
         * photo_url, cert_result and create_time keep underscores in both field and accessor
         * names, unlike lineTop and lineBottom.
         */
        private String photo_url;
        private String cert_result;
        private String content;
        private String create_time;
        /**
         * Plain strings with no fixed values; how they are read is left to the code that uses
         * them.
         */
        private String lineTop;
        private String lineBottom;

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getSfzhm() {
            return sfzhm;
        }

        public void setSfzhm(String sfzhm) {
            this.sfzhm = sfzhm;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public String getCert_result() {
            return cert_result;
        }

        public void setCert_result(String cert_result) {
            this.cert_result = cert_result;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLineTop() {
            return lineTop;
        }

        public void setLineTop(String lineTop) {
            this.lineTop = lineTop;
        }

        public String getLineBottom() {
            return lineBottom;
        }

        public void setLineBottom(String lineBottom) {
            this.lineBottom = lineBottom;
        }
    }
}
