/*
 * Contract for objects that report an int index.
 */
package cn.com.solvovex.unicornaged.base.interfaces;

public interface SortAble {

    int getIndex();
}
