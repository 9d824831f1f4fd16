/*
 * View callbacks through which the presenter reports how either save request ended: success with
 * the response object, failure with a string, or cancellation.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public interface ISubmitAuditDataView extends IBaseView<ISubmitAuditDataPresenter> {
    void onUploadMorePhotoSuccess(RequestOutBase output);
    void onUploadMorePhotoFail(String message);
    void onUploadMorePhotoCancel();
}
