/*
 * The preview screen's one presenter request: deleting a single photo described by DeletePhotoIn.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.DeletePhotoIn;

public interface IPreviewPresenter extends IBasePresenter {

    void deleteMemoryPhoto(DeletePhotoIn deletePhotoIn);
}
