/*
 * Stand-in for React Native's JSApplicationIllegalArgumentException (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). An illegal argument passed from JavaScript.
 */
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {

    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }

    public JSApplicationIllegalArgumentException(String detailMessage, Throwable t) {
        super(detailMessage, t);
    }
}
