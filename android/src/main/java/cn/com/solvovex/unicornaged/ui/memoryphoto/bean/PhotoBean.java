/*
 * Holds one memory photo as strings: an optional path on the device, its network URL, its update
 * time and its id. GlideImageLoader shows the local file when the path names an existing file, and
 * falls back to the URL otherwise.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class PhotoBean extends JavaBean {

    /**
     * 本地照片的绝对路径
     */
    private String phoneabsolutepath;

    /**
     * 照片的网络url
     */
    private String photo_url;

    /**
     * Kept as raw text; nothing here parses it.
     */
    private String updatetime;

    public String getPhoneabsolutepath() {
        return phoneabsolutepath;
    }

    public void setPhoneabsolutepath(String phoneabsolutepath) {
        this.phoneabsolutepath = phoneabsolutepath;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }


    private String photoid;

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
}
