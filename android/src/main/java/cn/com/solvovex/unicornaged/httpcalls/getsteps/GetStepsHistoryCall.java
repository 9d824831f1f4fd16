/*
 * Points BaseRequest at DEVICE02_URL and shanDongService.action; its body matches the day and hour
 * calls line for line, with null from outClass and securityType, so base URL and path alone cannot
 * tell these calls apart.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsHistoryIn;
import cn.com.solvovex.unicornaged.httpcalls.getsteps.model.GetStepsHistoryOut;

/**
 * 获取山东接口服务器历史步数记录
 */

public class GetStepsHistoryCall extends BaseRequest<GetStepsHistoryIn, GetStepsHistoryOut> {
    @Override
    protected String getBaseUrl() {
        return BaseRequest.DEVICE02_URL;
    }

    @Override
    protected String api() {
        return "shanDongService.action";
    }

    @Override
    protected Class<GetStepsHistoryOut> outClass() {
        return null;
    }

    @Override
    protected String securityType() {
        return null;
    }
}
