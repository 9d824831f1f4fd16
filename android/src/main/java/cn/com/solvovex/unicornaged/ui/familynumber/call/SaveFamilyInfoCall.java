/*
 * Declares a secure request typed by SaveFamilyInfoIn and SaveFamilyInfoOut, supplying
 * BaseSecureRequest with the response class to read and the relative path business/saveFamilyInfo.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.call;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.SaveFamilyInfoOut;

/**
 * 常用联系人保存接口
 */
public class SaveFamilyInfoCall extends BaseSecureRequest<SaveFamilyInfoIn, SaveFamilyInfoOut> {

    @Override
    protected Class<SaveFamilyInfoOut> outClass() {
        return SaveFamilyInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/saveFamilyInfo";
    }
}
