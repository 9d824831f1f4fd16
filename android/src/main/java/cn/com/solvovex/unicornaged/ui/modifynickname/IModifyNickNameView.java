/*
 * Callbacks the nickname presenter uses to report a result: success returns the same input that
 * was sent, and failure returns a message.
 */
package cn.com.solvovex.unicornaged.ui.modifynickname;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.modifynickname.bean.ModifyNickNameIn;

public interface IModifyNickNameView extends IBaseView<IModifyNickNamePresenter> {
    void onModifyNickNameSuccess(ModifyNickNameIn modifyNickNameIn);

    void onModifyNickNameFail(String msg);
}
