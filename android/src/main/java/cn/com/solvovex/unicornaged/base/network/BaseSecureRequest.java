/*
 * Fixes securityType() to SECURITY_SECURE, so subclasses get the prefixed path and error-code
 * reply handling.
 */
package cn.com.solvovex.unicornaged.base.network;

public abstract class BaseSecureRequest<IN extends RequestInBase, OUT extends RequestOutBase> extends BaseRequest<IN, OUT> {

    @Override
    protected String securityType() {
        return BaseRequest.SECURITY_SECURE;
    }
}
