/*
 * Request base whose securityType is the fixed string "common", leaving everything else to
 * BaseRequest.
 */
package cn.com.solvovex.unicornaged.base.network;

public abstract class BaseCommonRequest<IN extends RequestInBase, OUT extends RequestOutBase> extends BaseRequest<IN, OUT> {

    @Override
    protected String securityType() {
        return "common";
    }
}
