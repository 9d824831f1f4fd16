/*
 * Request to content/getCodeContent whose reply is mapped into GetPriInfoOut; the endpoint and
 * input type match GetCommonInfoRequest, so the class the caller picks decides how the reply is
 * parsed.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetCodeContentIn;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model.GetPriInfoOut;

/*
    个人信息查询
 */
public class GetPriInfoRequest extends BaseCommonRequest<GetCodeContentIn, GetPriInfoOut> {
    @Override
    protected Class<GetPriInfoOut> outClass() {
        return GetPriInfoOut.class;
    }

    @Override
    protected String api() {
        // This path is also written out in GetCommonInfoRequest; changing one does not change the
        // other.
        return "content/getCodeContent";
    }
}
