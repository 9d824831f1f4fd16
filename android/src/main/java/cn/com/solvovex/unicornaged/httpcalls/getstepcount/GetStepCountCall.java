/*
 * Binds the secure request base to the step/getStepCount path, sending a paged GetStepCountIn and
 * reading a GetStepCountOut of per-date counts with highest and average figures.
 */
package cn.com.solvovex.unicornaged.httpcalls.getstepcount;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountOut;

public class GetStepCountCall extends BaseSecureRequest<GetStepCountIn, GetStepCountOut> {
    @Override
    protected Class<GetStepCountOut> outClass() {
        return GetStepCountOut.class;
    }

    @Override
    protected String api() {
        return "step/getStepCount";
    }
}
