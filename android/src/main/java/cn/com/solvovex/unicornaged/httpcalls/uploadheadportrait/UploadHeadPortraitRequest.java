/*
 * Binds the head-portrait upload to BaseSecureRequest, taking UploadHeadPortraitIn, whose body
 * carries a file, and parsing the reply into UploadHeadPortraitOut with its photo URL and flags.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;

public class UploadHeadPortraitRequest extends BaseSecureRequest<UploadHeadPortraitIn, UploadHeadPortraitOut> {

    @Override
    protected Class<UploadHeadPortraitOut> outClass() {
        return UploadHeadPortraitOut.class;
    }

    @Override
    protected String api() {
        return "business/uploadHeadPortrait";
    }
}
