/*
 * Turns a channel's article maps into rows built in code: a thumbnail loaded by Glide beside the
 * title and time, plus a click that opens WebActivity on the row's url. LifeParentAdapter calls
 * getView once per row and stacks the results itself, so here the adapter serves as a row factory
 * rather than backing a list view.
 */
package cn.com.solvovex.unicornaged.ui.main.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import cn.com.solvovex.unicornaged.weex.web.WebActivity;

/**
 * The article rows of a channel block: thumbnail, title and time; a tap opens the article.
 */
public class LifeChildAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> rows;

    public LifeChildAdapter(Context context, List<Map<String, Object>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so a block without rows still draws; getItem and getView
        // need a non-null list.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Map<String, Object> row = rows.get(position);
        // 8dp in pixels: at density 2.0 this is 16px, giving a 160x112px thumbnail (80x56dp) and
        // 16px padding.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setPadding(pad, pad, pad, pad);
        ImageView thumb = new ImageView(context);
        item.addView(thumb, new LinearLayout.LayoutParams(pad * 10, pad * 7));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView title = new TextView(context);
        title.setText(String.valueOf(row.get("title")));
        TextView time = new TextView(context);
        time.setText(String.valueOf(row.get("time")));
        texts.addView(title);
        texts.addView(time);
        // Zero width with weight 1 lets the text column take all the space left after the
        // thumbnail.
        item.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Glide.with(context).load(String.valueOf(row.get("imageurl"))).into(thumb);
        // The row map is captured as final, so a later tap reads this position's values whichever
        // row it lands on.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", String.valueOf(row.get("url")));
                intent.putExtra("title", String.valueOf(row.get("title")));
                intent.putExtra("type", "article");
                context.startActivity(intent);
            }
        });
        return item;
    }
}
