/*
 * Creates an INetWorkHandler bound to a given Android Context.
 */
package cn.com.solvovex.unicornaged.weex.interfaces;

import android.content.Context;

public interface INetWorkHandlerFactory {

    INetWorkHandler get(Context context);
}
