/*
 * Binds the step-count upload to BaseSecureRequest by naming its reply class, SaveStepCountOut,
 * and its endpoint path; the base class receives a SaveStepCountIn as the request body.
 */
package cn.com.solvovex.unicornaged.httpcalls.savestepcount;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.savestepcount.model.SaveStepCountOut;

public class SaveStepCountCall extends BaseSecureRequest<SaveStepCountIn, SaveStepCountOut> {
    @Override
    protected Class<SaveStepCountOut> outClass() {
        return SaveStepCountOut.class;
    }

    @Override
    protected String api() {
        return "step/saveStepCount";
    }
}
