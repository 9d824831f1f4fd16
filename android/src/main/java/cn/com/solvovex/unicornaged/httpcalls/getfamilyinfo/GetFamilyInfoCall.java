/*
 * Call to business/getFamilyInfo that extends BaseSecureRequest, while the getCodeContent and
 * init-config calls extend BaseCommonRequest. It sends an empty GetFamilyInfoIn and parses the
 * reply into GetFamilyInfoOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;

public class GetFamilyInfoCall extends BaseSecureRequest<GetFamilyInfoIn, GetFamilyInfoOut> {
    @Override
    protected Class<GetFamilyInfoOut> outClass() {
        return GetFamilyInfoOut.class;
    }

    @Override
    protected String api() {
        return "business/getFamilyInfo";
    }
}
