/*
 * Stand-in for Weex's JSMethod (com.taobao.android:weex_sdk / org.apache.weex, not served). Marks a module method that pages may call.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    boolean uiThread() default true;

    String alias() default "_";
}
