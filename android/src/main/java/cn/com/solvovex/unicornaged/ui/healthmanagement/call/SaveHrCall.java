/*
 * Binds the Hr range save to the blood/saveHrRange endpoint and tells the secure request base to
 * parse the reply into SaveHrRequestOut.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.call;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestIn;
import cn.com.solvovex.unicornaged.ui.healthmanagement.module.SaveHrRequestOut;

public class SaveHrCall extends BaseSecureRequest<SaveHrRequestIn, SaveHrRequestOut> {


    @Override
    protected Class<SaveHrRequestOut> outClass() {
        return SaveHrRequestOut.class;
    }

    @Override
    protected String api() {
        return "blood/saveHrRange";
    }
}
