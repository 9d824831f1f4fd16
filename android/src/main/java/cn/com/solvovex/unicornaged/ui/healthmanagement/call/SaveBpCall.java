/*
 * Binds the Bp range save to the blood/saveBpRange endpoint and tells the secure request base to
 * parse the reply into SaveBpRequestOut.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.call;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveBpRequestOut;

public class SaveBpCall extends BaseSecureRequest<SaveBpRequestIn, SaveBpRequestOut> {


    @Override
    protected Class<SaveBpRequestOut> outClass() {
        return SaveBpRequestOut.class;
    }

    @Override
    protected String api() {
        return "blood/saveBpRange";
    }
}
