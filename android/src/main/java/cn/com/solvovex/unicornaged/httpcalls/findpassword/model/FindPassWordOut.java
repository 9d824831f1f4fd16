/*
 * Empty response type whose every field comes from RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.findpassword.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class FindPassWordOut extends RequestOutBase {
}
