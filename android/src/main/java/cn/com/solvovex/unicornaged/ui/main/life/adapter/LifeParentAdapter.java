/*
 * Draws each channel as one vertical block built in code: a header with the title, plus a more
 * label when the flag is "1", then one child view per article. The child views come from a fresh
 * LifeChildAdapter and are added directly, so each block is as tall as its rows. getCount follows
 * the shared list, which the fragment refills before notifying.
 */
package cn.com.solvovex.unicornaged.ui.main.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.com.solvovex.unicornaged.ui.main.life.ParentEntity;

/**
 * The channel blocks of a life tab: the channel's title ("更多" when it has more articles) over its
 * article rows.
 */
public class LifeParentAdapter extends BaseAdapter {
    private final Context context;
    private final List<ParentEntity> parents;

    public LifeParentAdapter(Context context, List<ParentEntity> parents) {
        this.context = context;
        this.parents = parents;
    }

    @Override
    public int getCount() {
        return parents == null ? 0 : parents.size();
    }

    @Override
    public Object getItem(int position) {
        return parents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentEntity entity = parents.get(position);
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        head.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        // A null title shows as empty text rather than the word null.
        title.setText(entity.gettitle() == null ? "" : entity.gettitle());
        // Weight 1 with zero width pushes the more label to the right end of the header.
        head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if ("1".equals(entity.getFlag())) {
            TextView more = new TextView(context);
            more.setText("更多");
            head.addView(more);
        }
        block.addView(head);
        LifeChildAdapter children = new LifeChildAdapter(context, entity.getChildList());
        // Rows are added in list order; a null child list gives a count of 0 and a header-only
        // block.
        for (int i = 0; i < children.getCount(); i++) {
            block.addView(children.getView(i, null, block));
        }
        return block;
    }
}
