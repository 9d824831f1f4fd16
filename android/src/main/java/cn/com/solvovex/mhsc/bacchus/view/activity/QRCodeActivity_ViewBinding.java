/*
 * Connects two views of a QRCodeActivity's layout to its click handlers and later detaches them
 * again. The constructor finds each view by id in source and keeps it in a field. It then sets a
 * debouncing listener on it that calls onQuitClick or onReturnClick on the target. unbind undoes
 * all of this.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class QRCodeActivity_ViewBinding implements Unbinder {

    private QRCodeActivity target;

    private View btnQuit;
    private View btnReturn;

    public QRCodeActivity_ViewBinding(QRCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the string names the handler in
        // that error message.
        view = Utils.findRequiredView(source, R.id.btn_quit, "method 'onQuitClick'");
        btnQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onQuitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_return, "method 'onReturnClick'");
        btnReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.onReturnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnQuit.setOnClickListener(null);
        btnQuit = null;
        btnReturn.setOnClickListener(null);
        btnReturn = null;
    }
}
