/*
 * Callback for a click on an item, passing the item and an int type.
 */
package cn.com.solvovex.unicornaged.base.interfaces;

public interface ItemClickListener<T> {
    void onItemCLick(T t, int type);
}
