/*
 * Outcomes the presenter reports to the grid screen: the fetched list or an error message for a
 * fetch, and a per-photo, whole-batch or failure result for uploads, where the failure callback
 * also passes a list of photos.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListOut;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;

import java.util.ArrayList;

public interface IPhotoView extends IBaseView<IPhotoPresenter> {

    void onGetPhotosSuccess(GetMemoryPhotoListOut getPhotoList);

    void onGetPhotosFail(String message);

    void onUploadMemoryPhotoSuccess(PhotoBean photoBean);

    void onUploadMemoryPhotoTotalSuccess(ArrayList<PhotoBean> photoBeans);

    void onUploadMemoryPhotoFail(String message, ArrayList<PhotoBean> photoBeans);
}
