/*
 * Points a plain BaseRequest at DEVICE02_URL with the path shanDongService.action instead of using
 * the secure or common base; outClass and securityType both return null.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForDayIn;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForDayOut;

public class GetStepsForDayCall extends BaseRequest<GetStepsForDayIn, GetStepsForDayOut> {
    @Override
    protected String getBaseUrl() {
        return BaseRequest.DEVICE02_URL;
    }

    @Override
    protected String api() {
        return "shanDongService.action";
    }

    @Override
    protected Class<GetStepsForDayOut> outClass() {
        // Unlike the calls built on the secure or common bases, no reply class is named here.
        return null;
    }

    @Override
    protected String securityType() {
        return null;
    }
}
