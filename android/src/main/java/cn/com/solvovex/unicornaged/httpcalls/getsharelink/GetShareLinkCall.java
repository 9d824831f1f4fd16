/*
 * Binds the common rather than the secure request base to the system/getShareLink path, sending an
 * input with no fields of its own and reading the reply into GetShareLinkOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsharelink;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.model.GetShareLinkIn;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.model.GetShareLinkOut;

/**
 * 获取分享链接
 */

public class GetShareLinkCall extends BaseCommonRequest<GetShareLinkIn, GetShareLinkOut> {
    @Override
    protected Class<GetShareLinkOut> outClass() {
        return GetShareLinkOut.class;
    }

    @Override
    protected String api() {
        return "system/getShareLink";
    }
}
