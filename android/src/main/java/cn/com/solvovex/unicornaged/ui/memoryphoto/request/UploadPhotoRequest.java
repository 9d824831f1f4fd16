/*
 * Secure request that uploads one memory photo, sending UploadPhotoIn with its attached file to
 * the upload endpoint.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.request;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.UploadPhotoIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.UploadPhotoOut;

public class UploadPhotoRequest extends BaseSecureRequest<UploadPhotoIn, UploadPhotoOut> {

    /**
     * Reply class exposing the new photo's URL and id.
     */
    @Override
    protected Class<UploadPhotoOut> outClass() {
        return UploadPhotoOut.class;
    }

    @Override
    protected String api() {
        return "business/uploadMemoryPhoto";
    }
}
