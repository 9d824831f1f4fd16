/*
 * Presents a list of KeyValue items in a modal ListPopupWindow and reports the tapped item. The
 * configuration calls return this, so they can be chained before show(). bindData copies items
 * into an internal list. The default ArrayAdapter wraps that list, and the click handler indexes
 * into it, so adapter rows and list positions must line up. After a pick the listener runs, then
 * the popup dismisses itself.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.base.interfaces.KeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description Simple chooser shown in a ListPopupWindow.
 */
public class SimpleChooser<KV extends KeyValue> {

    protected Context context;
    private ListPopupWindow popupWindow;
    /**
     * Owned by the chooser: bindData clears and refills this same object rather than replacing it,
     * so an adapter already built on it sees the new items after notifyDataSetChanged.
     */
    protected List<KV> list = new ArrayList<>();
    private ItemClickListener<KV> choseListener;
    private BaseAdapter adapter;
    /**
     * -1 means unset; show() forwards the value to the popup only when it is non-negative.
     */
    private int promptPosition = -1;

    public SimpleChooser(Context context) {
        this.context = context;
        popupWindow = new ListPopupWindow(context);
    }

    /**
     * A null argument just clears the list, leaving the chooser empty.
     */
    public SimpleChooser<KV> bindData(List<KV> list) {
        this.list.clear();
        if (null != list) {
            this.list.addAll(list);
        }
        return this;
    }

    public SimpleChooser<KV> bindItemChoseListener(ItemClickListener<KV> choseListener) {
        this.choseListener = choseListener;
        return this;
    }

    public SimpleChooser<KV> bindData(KV[] list) {
        this.list.clear();
        if (null != list) {
            Collections.addAll(this.list, list);
        }
        return this;
    }


    public SimpleChooser<KV> bindAnchorView(View anchor) {
        if (null != anchor)
            popupWindow.setAnchorView(anchor);
        return this;
    }

    public SimpleChooser<KV> setWidth(int width) {
        popupWindow.setWidth(width);
        return this;
    }

    public SimpleChooser<KV> setWidthWrapContent() {
        return setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SimpleChooser<KV> setWidthMatchParent() {
        return setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public SimpleChooser<KV> setHeight(int height) {
        popupWindow.setHeight(height);
        return this;
    }

    public SimpleChooser<KV> setPromptPosition(int position) {
        promptPosition = position;
        return this;
    }

    public SimpleChooser<KV> setGravity(int gravity) {
        popupWindow.setDropDownGravity(gravity);
        return this;
    }

    /**
     * Does nothing until show() has set an adapter.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        // Created only on the first show(); the ArrayAdapter renders each item through its
        // toString() into text1 of item_chooser.
        if (null == adapter)
            adapter = new ArrayAdapter<>(context, R.layout.item_chooser, android.R.id.text1, list);
        show(adapter);
    }

    /**
     * The adapter passed here replaces the stored one, so later notifyDataSetChanged and show()
     * calls use it. Its row positions must match list, because the click handler reads
     * list.get(position).
     */
    public void show(BaseAdapter baseAdapter) {
        this.adapter = baseAdapter;
        popupWindow.setAdapter(baseAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a bound listener, a tap only closes the popup.
                if (null != choseListener) {
                    choseListener.onItemCLick(list.get(position), position);
                }
                popupWindow.dismiss();
            }
        });
        // A modal popup takes input focus while it is shown.
        popupWindow.setModal(true);
        if (promptPosition >= 0) {
            popupWindow.setPromptPosition(promptPosition);
        }
        popupWindow.show();
    }
}
