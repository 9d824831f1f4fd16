/*
 * Single-method callback for code to run once the token has totally expired.
 */
package cn.com.solvovex.unicornaged.base.network;

/**
 * token过期后的处理接口
 */

public interface TokenTotallyExpireHandler {
    void handleTokenTotallyExpired();
}
