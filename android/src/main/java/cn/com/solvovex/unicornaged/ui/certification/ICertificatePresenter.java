/*
 * Declares the requests a certification screen's presenter can make: opening and querying a Zhima
 * certification, uploading identity card and user photos, checking qualification, fetching the
 * AliPay sbszdq data and address lists, and saving upload info. Qualification checks and saving
 * take the same QueryZhimaCertIn input as the query.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;

public interface ICertificatePresenter extends IBasePresenter {

    void openCertifyZhimaCert(OpenCertifyZhimaCertIn reIn);

    void queryZhimaCert(QueryZhimaCertIn reIn);

    void uploadIdCardPhoto(UploadHeadPortraitIn uploadHeadPortraitIn);

    void uploadUserAuthPhoto(UploadHeadPortraitIn uploadHeadPortraitIn);

    void checkUserQualification(QueryZhimaCertIn qualificationIn);

    void getAliPayInnerSbszdq();

    void saveUploadInfo(QueryZhimaCertIn queryZhimaCertIn);

    void getAddressList(GetAddressRequestIn getAddressRequestIn);
}
