/*
 * Reports whether the preview screen's delete request succeeded, or failed with a message.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;

public interface IPreviewView extends IBaseView<IPreviewPresenter> {

    void onDeleteMemoryPhotoSuccess();

    void onDeleteMemoryPhotoFail(String message);
}
