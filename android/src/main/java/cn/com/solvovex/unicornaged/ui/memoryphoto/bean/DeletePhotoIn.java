/*
 * Request input for deleting one memory photo, carrying only the id passed to the constructor.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class DeletePhotoIn extends RequestInBase {

    private String photoid;

    public DeletePhotoIn(String photoid) {
        this.photoid = photoid;
    }
}
