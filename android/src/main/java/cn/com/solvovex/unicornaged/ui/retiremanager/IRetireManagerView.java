package cn.com.solvovex.unicornaged.ui.retiremanager;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileOut;

/**
 * Results for saveDraftEJTgxtEmpInfo arrive through the onUploadMorePhoto callbacks. Only that
 * request has a cancel callback; the other two report only success or failure.
 */
public interface IRetireManagerView extends IBaseView<IRetireManagerPresenter> {
    /**
     * 保存成功回调
     *
     * @param out 返回结果
     */
    void onSaveTgxtEmpInfoSuccess(RequestOutBase out);

    /**
     * 保存失败回调
     *
     * @param msg 错误提示
     */
    void onSaveTgxtEmpInfoFailed(String msg);

    /**
     * 获取审批信息成功回调
     *
     * @param out 返回结果
     */
    void onGetTgxtEmpMaterialForMobileSuccess(GetTgxtEmpMaterialForMobileOut out);

    /**
     * 获取审批信息失败回调
     *
     * @param msg 错误提示
     */
    void onGetTgxtEmpMaterialForMobileFailed(String msg);

    /**
     * 审批表保存草稿成功回调
     *
     * @param out 返回结果
     */
    void onUploadMorePhotoSuccess(RequestOutBase out);

    /**
     * 审批表保存草稿失败回调
     *
     * @param msg 错误提示
     */
    void onUploadMorePhotoFail(String msg);

    /**
     * 审批表保存草稿取消回调
     */
    void onUploadMorePhotoCancel();
}
