/*
 * Declares a secure request typed by DeleteFamilyInfoIn and DeleteFamilyInfoOut, supplying
 * BaseSecureRequest with the response class to read and the relative path
 * business/deleteFamilyInfo.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.call;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoOut;

/**
 * 常用联系人删除接口
 */

public class DeleteFamilyInfoCall extends BaseSecureRequest<DeleteFamilyInfoIn, DeleteFamilyInfoOut> {

    @Override
    protected Class<DeleteFamilyInfoOut> outClass() {
        return DeleteFamilyInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/deleteFamilyInfo";
    }
}
