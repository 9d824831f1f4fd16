/*
 * BaseSecureRequest subclass that sends UploadHeadPortraitIn, an input type taken from the
 * uploadheadportrait package, to business/uploadIdCardPhoto and expects only the base
 * RequestOutBase response.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;

/**
 * 上传身份证照片
 */
public class UploadIdCardPhotoRequest extends BaseSecureRequest<UploadHeadPortraitIn,RequestOutBase>{
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/uploadIdCardPhoto";
    }
}
