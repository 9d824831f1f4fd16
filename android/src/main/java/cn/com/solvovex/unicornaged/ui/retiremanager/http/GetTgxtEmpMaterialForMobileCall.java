/*
 * Binds the business/getTgxtEmpMaterialForMobile endpoint to GetTgxtEmpMaterialForMobileIn
 * requests, with GetTgxtEmpMaterialForMobileOut, carrying dsbm and clurl strings, as the reply
 * type.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

// 用于找到退管上传的材料映射
public class GetTgxtEmpMaterialForMobileCall extends BaseSecureRequest<GetTgxtEmpMaterialForMobileIn, GetTgxtEmpMaterialForMobileOut> {

    @Override
    protected Class<GetTgxtEmpMaterialForMobileOut> outClass() {
        return GetTgxtEmpMaterialForMobileOut.class;
    }

    @Override
    protected String api() {
        return "business/getTgxtEmpMaterialForMobile";
    }
}
