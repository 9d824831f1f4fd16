/*
 * Holds the string error codes that dealUnicornResponse compares with a reply's errorCode:
 * success, short-token and long-token expiry, and forced update each take their own branch.
 */
package cn.com.solvovex.unicornaged.base.network;

public class ErrorCodes {

    @interface ErrorCode {
    }

    public static final String SUCCESS = "0";
    public static final String FAIL = "1";
    public static final String SHORT_TOKEN_EXPIRED = "8888";
    public static final String LONG_TOKEN_EXPIRED = "9999";
    public static final String FORCE_UPDATE = "7777";

    public static final String MALL_SUCCESS = "200";
    public static final String MALL_SHORT_TOKEN_EXPIRED = "302";

}
