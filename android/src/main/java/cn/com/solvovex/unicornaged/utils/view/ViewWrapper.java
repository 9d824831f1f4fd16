/*
 * Keeps a view id and resolves it on demand: find looks it up under a parent, and get returns the
 * result. That result is null before find runs, after a null parent, or when no view matches.
 */
package cn.com.solvovex.unicornaged.utils.view;

import android.view.View;

public class ViewWrapper<T extends View> {

    private T view;
    private int id;

    public ViewWrapper(int id) {
        this.id = id;
    }

    public T get() {
        return view;
    }

    public void find(View parent) {
        this.view = (parent == null) ? null : (T) parent.findViewById(id);
    }

}
