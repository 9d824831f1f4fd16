/*
 * Binds the common request base to the content/getSbszdq path and names GetSSCityOut, a list of
 * ProvinceBean entries, as the reply class.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsscity;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityIn;
import cn.com.solvovex.unicornaged.httpcalls.getsscity.model.GetSSCityOut;

public class GetSSCitysCall extends BaseCommonRequest<GetSSCityIn, GetSSCityOut> {

    @Override
    protected Class<GetSSCityOut> outClass() {
        return GetSSCityOut.class;
    }

    @Override
    protected String api() {
        return "content/getSbszdq";
    }
}
