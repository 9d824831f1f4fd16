/*
 * Request body for FeedBackCall; msgtitle and msgcontent are fixed at construction and have no
 * accessors.
 */
package cn.com.solvovex.unicornaged.httpcalls.feedback.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 农保提交问题接口输入
 */

public class FeedBackIn extends RequestInBase{
    private String msgtitle;    //    信息标题
    private String msgcontent; //  信息内容

    public FeedBackIn(String msgtitle, String msgcontent) {
        this.msgtitle = msgtitle;
        this.msgcontent = msgcontent;
    }
}
