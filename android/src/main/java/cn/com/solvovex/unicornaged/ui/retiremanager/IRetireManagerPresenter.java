/*
 * Declares the requests a retirement screen presenter serves: saving the pension approval form,
 * loading approval material, and saving a draft with photos. All methods return void, so any
 * result must come back some other way.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveTgxtEmpInfoIn;

public interface IRetireManagerPresenter extends IBasePresenter {
    /**
     * 保存基本养老金审批表
     *
     * @param in 保存请求参数
     */
    void saveTgxtEmpInfo(SaveTgxtEmpInfoIn in);

    /**
     * 获取审批信息
     *
     * @param in 请求参数
     */
    void getTgxtEmpMaterialForMobile(GetTgxtEmpMaterialForMobileIn in);


    /**
     * 审批表保存草稿（包含图片保存）
     *
     * @param in 请求参数
     */
    void saveDraftEJTgxtEmpInfo(SaveEJTgxtEmpInfoIn in);

}
