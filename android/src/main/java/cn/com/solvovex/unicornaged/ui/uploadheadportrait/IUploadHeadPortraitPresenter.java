/*
 * Presenter contract with one operation, uploadHeadPortrait, which takes the request bean
 * describing the upload to send.
 */
package cn.com.solvovex.unicornaged.ui.uploadheadportrait;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;

public interface IUploadHeadPortraitPresenter extends IBasePresenter {

    void uploadHeadPortrait(UploadHeadPortraitIn in);

}
