/*
 * Plain, non-secure request that sends a HelpIn to the "health/queryArticleList" path and declares
 * HelpListOut as its response type.
 */
package cn.com.solvovex.unicornaged.httpcalls.help;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpIn;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpListOut;

public class HelpCall extends BaseCommonRequest <HelpIn,HelpListOut>{

    @Override
    protected Class<HelpListOut> outClass() {
        return HelpListOut.class;
    }

    @Override
    protected String api() {
        return "health/queryArticleList";
    }
}
