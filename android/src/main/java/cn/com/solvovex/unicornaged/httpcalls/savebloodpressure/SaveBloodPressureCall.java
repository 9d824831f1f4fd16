/*
 * Sends blood-pressure data through BaseSecureRequest. It uses the bare RequestOutBase as its
 * reply, so it returns no fields of its own.
 */
package cn.com.solvovex.unicornaged.httpcalls.savebloodpressure;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.savebloodpressure.model.SaveBloodPressureIn;

public class SaveBloodPressureCall extends BaseSecureRequest<SaveBloodPressureIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "blood/saveBloodPressure";
    }
}
