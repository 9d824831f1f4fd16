/*
 * BaseSecureRequest subclass pairing UploadHeadPortraitIn with UploadHeadPortraitOut on
 * business/uploadUserAuthInfo. It shares that path with SaveUploadInfoRequest, so the two differ
 * only in the types they send and read back.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;

/**
 * 上传人脸识别认证照片的接口
 */
public class UploadUserAuthPhotoRequest extends BaseSecureRequest<UploadHeadPortraitIn,UploadHeadPortraitOut>{
    @Override
    protected Class<UploadHeadPortraitOut> outClass() {
        return UploadHeadPortraitOut.class;
    }

    @Override
    protected String api() {
        return "business/uploadUserAuthInfo";
    }
}
