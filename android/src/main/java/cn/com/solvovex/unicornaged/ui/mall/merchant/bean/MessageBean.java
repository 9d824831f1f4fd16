/*
 * Plain holder of two public strings, a receiver and a room id.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant.bean;

/**
 * 消息实体
 */
public class MessageBean {
    public String receiver;
    public String roomId;
}
