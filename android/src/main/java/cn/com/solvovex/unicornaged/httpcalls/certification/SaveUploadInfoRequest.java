/*
 * BaseSecureRequest subclass that sends QueryZhimaCertIn to business/uploadUserAuthInfo and
 * expects only the base response. UploadUserAuthPhotoRequest targets that same path with
 * UploadHeadPortraitIn and UploadHeadPortraitOut instead.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;

/**
 * 保存上传的信息
 */
public class SaveUploadInfoRequest extends BaseSecureRequest<QueryZhimaCertIn,RequestOutBase>{
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }
    @Override
    protected String api() {
        return "business/uploadUserAuthInfo";
    }
}
