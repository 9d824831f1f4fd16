package cn.com.solvovex.unicornaged.httpcalls.modifyphone.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 无返回体
 */
public class ModifyPhoneOut extends RequestOutBase {
}
