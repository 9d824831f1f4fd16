/*
 * Request input for uploading one photo, attaching the file at the given path.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.bean;

import cn.com.solvovex.unicornaged.base.network.RequestWithFileInBase;

import java.io.File;

public class UploadPhotoIn extends RequestWithFileInBase {
    private String filename;

    private String phoneabsolutepath;

    public String getPhoneabsolutepath() {
        return phoneabsolutepath;
    }

    public UploadPhotoIn(String phoneabsolutepath) {
        // The name is the clock in milliseconds as text, so a reading of 1234567 gives "1234567".
        filename = String.valueOf(System.currentTimeMillis());
        this.phoneabsolutepath = phoneabsolutepath;
        setUploadFile(new File(phoneabsolutepath));
    }
}
