/*
 * Presenter contract for the nickname screen: the view hands it a filled ModifyNickNameIn to send.
 */
package cn.com.solvovex.unicornaged.ui.modifynickname;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.modifynickname.bean.ModifyNickNameIn;

public interface IModifyNickNamePresenter extends IBasePresenter {
    void modifyNickName(ModifyNickNameIn modifyNickNameIn);
}
