/*
 * Supplies the reply class and endpoint path that BaseSecureRequest needs for a heart-rate upload
 * taking SaveHeartRateIn, and reads the reply as plain RequestOutBase because no dedicated
 * response subclass is given.
 */
package cn.com.solvovex.unicornaged.httpcalls.saveheartrate;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.saveheartrate.model.SaveHeartRateIn;

public class SaveHeartRateCall extends BaseSecureRequest<SaveHeartRateIn, RequestOutBase> {
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "heart/saveHeartRate";
    }
}
