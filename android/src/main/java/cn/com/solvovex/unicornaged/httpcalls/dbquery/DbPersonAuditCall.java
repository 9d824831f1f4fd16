/*
 * BaseSecureRequest subclass for business/personAudit that sends nothing beyond RequestInBase and
 * reads only RequestOutBase, so any answer comes through the base response's own fields.
 */
package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 离返休查看是否要审核
 */
public class DbPersonAuditCall extends BaseSecureRequest<RequestInBase,RequestOutBase>{
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/personAudit";
    }
}
