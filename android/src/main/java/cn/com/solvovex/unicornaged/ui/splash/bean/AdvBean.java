/*
 * Holds a list of advertisement entries, each with an image address and a status, both as text.
 */
package cn.com.solvovex.unicornaged.ui.splash.bean;

import java.util.List;

/**
 * The splash advertisements.
 */
public class AdvBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Setters store values unchanged; data stays null until set, so readers should check it.
     */
    public static class DataBean {
        private String image_url;
        private String status;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
