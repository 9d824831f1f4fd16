/*
 * Builds and shows a bottom sheet dialog in chained steps. create gives a LayoutBuilder, layoutId
 * inflates the layout into a new BottomSheetDialog, viewHolder lets a DialogViewHolder bind views,
 * and FinalBuilder sets options before build wraps the dialog. A DialogViewHolder must register
 * its ids with apply before viewHolder runs, because findViews resolves only ids already in its
 * map and initView runs right after. show attaches logging listeners and then displays the dialog.
 */
package cn.com.solvovex.unicornaged.base.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.view.ViewWrapper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Set;

public class BottomDialog {

    private String TAG = "BottomDialog";

    protected BottomSheetDialog dialog;
    private BottomDialog(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static LayoutBuilder create(Context context) {
        LayoutBuilder layoutBuilder = new LayoutBuilder(context);
        return layoutBuilder;
    }

    public void show() {
        // Each of these setters keeps a single listener, so show replaces any cancel, dismiss,
        // show or key listener set earlier through getDialog or a DialogHolder.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.D(TAG,"onCancel() called with: dialog = [" + dialog + "]");
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.D(TAG,"onDismiss() called with: dialog = [" + dialog + "]");
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LogUtils.D(TAG,"onShow() called with: dialog = [" + dialog + "]");
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.D(TAG, "onKey() called with: dialog = [" + dialog + "], keyCode = [" + keyCode + "], event = [" + event + "]");
                // Returning false leaves key handling to the dialog, so the back key still cancels
                // it when it is cancelable.
                return false;
            }
        });
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public BottomSheetDialog getDialog() {
        return dialog;
    }


    public static class LayoutBuilder {
        private Context context;
        private BottomSheetDialog dialog;
        private LayoutBuilder(Context context) {
            this.context = context;
            dialog = new BottomSheetDialog(context);
        }

        public ViewHolderBuilder layoutId(int layoutId) {
            View view = inflateView(layoutId);
            return new ViewHolderBuilder(view, dialog);
        }

        private View inflateView(int layoutId) {
            // With a null parent the root view's layout_ attributes from the XML are not applied
            // when it is inflated.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            // A fresh dialog is made on each call, so every layoutId call yields a dialog holding
            // only that view.
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(view);
            return view;
        }
    }

    public static class ViewHolderBuilder {
        private View view;
        private BottomSheetDialog dialog;

        private ViewHolderBuilder(View view, BottomSheetDialog dialog) {
            this.view = view;
            this.dialog = dialog;
        }

        public FinalBuilder viewHolder(DialogViewHolder viewHolder) {
            // A null holder skips view binding but still lets the chain build a dialog.
            if (viewHolder != null) {
                // The dialog is set first, then views are resolved, then initView runs, so
                // initView can use both the dialog field and found views.
                viewHolder.setDialog(dialog);
                viewHolder.findViews(view);
                viewHolder.initView(dialog, view);
            }
            return new FinalBuilder(dialog);
        }
    }

    public static class FinalBuilder {
        private final BottomSheetDialog dialog;

        private FinalBuilder(BottomSheetDialog dialog) {
            this.dialog = dialog;
        }


        public FinalBuilder setupDialog(DialogHolder holder) {
            if (holder != null) {
                holder.setupDialog(dialog);
            }
            return this;
        }

        public FinalBuilder cancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public FinalBuilder canceledOnTouchOutside(boolean canceled) {
            dialog.setCanceledOnTouchOutside(canceled);
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(dialog);
        }
    }

    public static abstract class DialogViewHolder implements View.OnClickListener {

        private HashMap<Integer, ViewWrapper<?>> wrappers = new HashMap<>();

        protected BottomSheetDialog dialog;

        private void setDialog(BottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        protected abstract void initView(BottomSheetDialog dialog, View view);

        public <T extends View> ViewWrapper<T> apply(int viewId) {
            // Repeated calls with the same id return the same wrapper, so a subclass can call
            // apply in field setup and again later to reach the found view.
            ViewWrapper<T> viewWrapper = (ViewWrapper<T>) wrappers.get(viewId);
            if (viewWrapper == null) {
                viewWrapper = new ViewWrapper<>(viewId);
                wrappers.put(viewId, viewWrapper);
            }
            return viewWrapper;
        }

        protected void findViews(View root) {
            // Only wrappers registered before this call are resolved; ids added with apply
            // afterwards are never found against the root.
            Set<Integer> keys = wrappers.keySet();
            for (Integer key : keys) {
                wrappers.get(key).find(root);
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    public static abstract class DialogHolder {
        protected abstract void setupDialog(BottomSheetDialog dialog);
    }
}
