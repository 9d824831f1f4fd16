/*
 * Sends the data from RetiredTodoIn to "retire/txdbApply" through BaseSecureRequest and reads the
 * reply as RetiredTodoOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.retiredtodo;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoIn;
import cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model.RetiredTodoOut;

public class RetiredTodoCall  extends BaseSecureRequest<RetiredTodoIn, RetiredTodoOut> {
    @Override
    protected Class<RetiredTodoOut> outClass() {
        return RetiredTodoOut.class;
    }

    @Override
    protected String api() {
        return "retire/txdbApply";
    }
}
