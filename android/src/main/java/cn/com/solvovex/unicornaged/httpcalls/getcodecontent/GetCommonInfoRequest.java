/*
 * Request to the content/getCodeContent endpoint whose reply is mapped into GetCommonInfoOut. It
 * uses the same endpoint and GetCodeContentIn input as GetPriInfoRequest, and the two differ only
 * in the output class.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCodeContentIn;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCommonInfoOut;

public class GetCommonInfoRequest extends BaseCommonRequest<GetCodeContentIn, GetCommonInfoOut> {
    @Override
    protected Class<GetCommonInfoOut> outClass() {
        return GetCommonInfoOut.class;
    }

    @Override
    protected String api() {
        return "content/getCodeContent";
    }
}
