package cn.com.solvovex.unicornaged.httpcalls.savebrphone;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * Reply of saving a bracelet number.
 */
public class SaveBrPhoneOut extends RequestOutBase {
}
