/*
 * Callbacks an ICertificatePresenter uses to report its requests in success and fail pairs; every
 * fail method receives only an error message. Identity card photo upload, qualification checks and
 * saved upload info return the base RequestOutBase, while certification opening, head portrait
 * upload, sbszdq fetching and address lists deliver their own output models.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.GetAliPayInnerSbszdqOut;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;

public interface ICertificateView extends IBaseView<ICertificatePresenter> {

    void onOpenCertifyZhimaCertFail(String errMsg);

    void onOpenCertifyZhimaCertSuccess(OpenCertifyZhimaCertOut model);

    void onUploadHeadPortraitFail(String errMsg);

    void onUploadHeadPortraitSuccess(UploadHeadPortraitOut uploadHeadPortraitOut);

    void onUploadIdCardPhotoFail(String errMsg);

    void onUploadIdCardPhotoSuccess(RequestOutBase model);

    void onCheckUserQualificationFail(String errMsg);

    void onCheckUserQualificationSuccess(RequestOutBase model);

    void onGetAliPayInnerSbszdqFail(String errMsg);

    void onGetAliPayInnerSbszdqSuccess(GetAliPayInnerSbszdqOut model);

    void onSaveUploadInfoFail(String errMsg);

    void onSaveUploadInfoSuccess(RequestOutBase model);

    void onGetAddressListFail(String errMsg);

    void onGetAddressListSuccess(GetAddressRequestOut model);
}
