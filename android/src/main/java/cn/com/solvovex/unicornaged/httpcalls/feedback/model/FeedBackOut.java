package cn.com.solvovex.unicornaged.httpcalls.feedback.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 农保提交问题接口输出
 */
public class FeedBackOut extends RequestOutBase {
    //无额外字段
}
