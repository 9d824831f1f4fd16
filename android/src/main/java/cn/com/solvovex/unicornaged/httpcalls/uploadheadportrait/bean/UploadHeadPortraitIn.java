/*
 * File-upload body built from a path; a null path makes the File constructor throw
 * NullPointerException.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean;

import cn.com.solvovex.unicornaged.base.network.RequestWithFileInBase;

import java.io.File;

public class UploadHeadPortraitIn extends RequestWithFileInBase {

    public UploadHeadPortraitIn(String path) {
        setUploadFile(new File(path));
    }
}
