/*
 * Upload input that passes a map from integer keys to image files to the multi-file request base.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestWithMoreFileInBase;

import java.io.File;
import java.util.HashMap;

public class UploadMorePhotoIn extends RequestWithMoreFileInBase {
    public UploadMorePhotoIn(HashMap<Integer, File> filePathMap) {
        setFilePathMap(filePathMap);
    }
}
