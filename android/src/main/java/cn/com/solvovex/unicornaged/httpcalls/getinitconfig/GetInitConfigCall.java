/*
 * Call to system/getInitConfig that sends the app version in GetInitConfigIn and parses the reply
 * into GetInitConfigOut, using BaseCommonRequest like the getCodeContent calls.
 */
package cn.com.solvovex.unicornaged.httpcalls.getinitconfig;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model.GetInitConfigIn;
import cn.com.solvovex.unicornaged.httpcalls.getinitconfig.model.GetInitConfigOut;

public class GetInitConfigCall extends BaseCommonRequest<GetInitConfigIn, GetInitConfigOut> {
    @Override
    protected Class<GetInitConfigOut> outClass() {
        return GetInitConfigOut.class ;
    }

    @Override
    protected String api() {
        return "system/getInitConfig";
    }
}
