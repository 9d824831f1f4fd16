/*
 * Shares DEVICE02_URL, the path shanDongService.action and both null overrides with
 * GetStepsForDayCall and GetStepsHistoryCall, so only the generic input and output types tell
 * these three apart.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForHourIn;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsForHourOut;

/**
 * 获取山东接口服务器按小时的步数记录
 */

public class GetStepsForHourCall extends BaseRequest<GetStepsForHourIn, GetStepsForHourOut> {
    @Override
    protected String getBaseUrl() {
        return BaseRequest.DEVICE02_URL;
    }

    @Override
    protected String api() {
        return "shanDongService.action";
    }

    @Override
    protected Class<GetStepsForHourOut> outClass() {
        return null;
    }

    @Override
    protected String securityType() {
        return null;
    }
}
