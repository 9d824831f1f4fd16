/*
 * Binds the secure request base to the step/getShCurrStepCount path, using RequestInBase itself as
 * the input type, so no endpoint-specific input fields exist.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetShCurrStepCountOut;

public class GetShCurrStepCountCall extends BaseSecureRequest<RequestInBase, GetShCurrStepCountOut> {
    @Override
    protected Class<GetShCurrStepCountOut> outClass() {
        return GetShCurrStepCountOut.class;
    }

    @Override
    protected String api() {
        return "step/getShCurrStepCount";
    }
}
