/*
 * Request for uploading several images, built on the common request base. Its api name is
 * uploadInfoForStaff, and the reply is parsed as the plain base response with no extra payload.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.httpcall;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 上传多张图片接口
 */
public class UploadMorePhotoCall extends BaseCommonRequest<UploadMorePhotoIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "uploadInfoForStaff";
    }
}
