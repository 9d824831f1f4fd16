/*
 * Declares the two requests the memory-photo grid sends to its presenter: fetching the photo list
 * and uploading a batch of local photos.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.UploadPhotoIn;

import java.util.List;

public interface IPhotoPresenter extends IBasePresenter {

    void getMemoryPhotoList(GetMemoryPhotoListIn getPhotoListIn);

    void uploadMemoryPhoto(List<UploadPhotoIn> list);
}
