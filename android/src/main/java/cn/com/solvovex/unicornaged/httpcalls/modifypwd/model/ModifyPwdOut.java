package cn.com.solvovex.unicornaged.httpcalls.modifypwd.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 无返回体
 */
public class ModifyPwdOut extends RequestOutBase {
}
