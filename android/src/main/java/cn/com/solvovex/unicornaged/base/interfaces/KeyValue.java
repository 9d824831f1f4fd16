/*
 * Contract for objects that expose a String key, a typed value and a string form.
 */
package cn.com.solvovex.unicornaged.base.interfaces;

public interface KeyValue<D> {

    String getKey();

    D getValue();

    String toString();
}
