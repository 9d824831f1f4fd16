/*
 * Reply of a photo upload, exposing the photo URL and photo id it carries through two getters.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class UploadPhotoOut extends RequestOutBase {
    public String getPhotoUrl() {
        return photourl;
    }

    private String photourl;

    public String getPhotoId() {
        return photoid;
    }

    private String photoid;
}
