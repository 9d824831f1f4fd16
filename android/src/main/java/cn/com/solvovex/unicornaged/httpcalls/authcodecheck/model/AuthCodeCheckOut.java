/*
 * Reply type for the code check; it adds nothing to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class AuthCodeCheckOut extends RequestOutBase {
}
