/*
 * BaseSecureRequest subclass that sends FeedBackIn to business/saveProblemFeedback; FeedBackOut
 * adds no fields, so the reply carries only what RequestOutBase defines.
 */
package cn.com.solvovex.unicornaged.httpcalls.feedback;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.feedback.model.FeedBackIn;
import cn.com.solvovex.unicornaged.httpcalls.feedback.model.FeedBackOut;

/**
 * 提交农保问题的接口
 */
public class FeedBackCall extends BaseSecureRequest<FeedBackIn, FeedBackOut>{
    @Override
    protected Class<FeedBackOut> outClass() {
        return FeedBackOut.class;
    }

    @Override
    protected String api() {
        return "business/saveProblemFeedback";
    }
}
