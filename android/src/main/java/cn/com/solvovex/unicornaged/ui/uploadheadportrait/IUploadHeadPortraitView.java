/*
 * View contract for the head-portrait upload: the presenter reports an upload's outcome through
 * these callbacks, either failure with a message or success with the response bean.
 */
package cn.com.solvovex.unicornaged.ui.uploadheadportrait;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;

public interface IUploadHeadPortraitView extends IBaseView<IUploadHeadPortraitPresenter> {

    /**
     * 修改头像失败
     *
     * @param msg
     */

    void onUploadHeadPortraitFail(String msg);


    /**
     * 修改头像成功
     *
     * @param out
     */
    void onUploadHeadPortraitSuccess(UploadHeadPortraitOut out);
}
