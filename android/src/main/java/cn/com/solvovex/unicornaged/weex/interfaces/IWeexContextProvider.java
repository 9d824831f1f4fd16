/*
 * Supplies the factory from which Weex code obtains its network handlers.
 */
package cn.com.solvovex.unicornaged.weex.interfaces;

public interface IWeexContextProvider {

    INetWorkHandlerFactory netWorkHandlerFactory();
}
