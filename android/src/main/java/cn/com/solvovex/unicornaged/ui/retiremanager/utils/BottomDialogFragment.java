/*
 * Shows a title-less dialog pinned to the bottom of the screen at full screen width, holding a
 * vertical list backed by BottomDialogAdapter. onCreateView inflates the layout and wires up the
 * list. onStart, which runs once the dialog window exists, restyles that window.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.utils;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

public class BottomDialogFragment extends DialogFragment {
    private RecyclerView rvShare;
    private View frView;
    private Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before content is set, so this runs before the
        // fragment's view becomes the dialog content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fr_bottom, null);
        initView();
        return frView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        // Replaces the default dialog frame background so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels; // 宽度设置为屏幕
        // Gravity and width take effect only once the edited attributes are written back here.
        window.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the host's state is already saved, the base show throws IllegalStateException; it is
        // swallowed here, so the dialog is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    private void initView() {
        rvShare = frView.findViewById(R.id.rv_share);
        rvShare.setLayoutManager(new LinearLayoutManager(getContext()));
        rvShare.setAdapter(new BottomDialogAdapter(getContext()));
    }
}
