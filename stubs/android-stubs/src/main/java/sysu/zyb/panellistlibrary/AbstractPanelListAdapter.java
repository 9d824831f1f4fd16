/*
 * Stand-in for PanelList's AbstractPanelListAdapter (sysu.zyb.panellistlibrary, JitPack only, not served):
 * turns a PanelListLayout and its content ListView into a table: a header row (the title, then one cell per
 * column name), a left column numbering the rows, and the content list (filled by the subclass's adapter)
 * inside a SwipeRefreshLayout; the row numbers scroll with the content.
 */
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters for the title, the colours, the column names and the start position only store values
 * that initAdapter reads once, when PanelListLayout.setAdapter builds the table, so they must be
 * called before that. The swipe-refresh switch and listener are also passed on to a table that is
 * already built, and getSwipeRefreshLayout gives null until the build. The row numbers run from 1
 * to the content adapter's count at build time. Scrolling the content moves the number column, but
 * not the reverse. The start position applies only when it lies between 1 and the count minus one.
 */
public abstract class AbstractPanelListAdapter {

    private final Context context;
    private final PanelListLayout pl_root;
    private final ListView lv_content;
    private ListView lv_column;
    private LinearLayout ll_row;
    private TextView tv_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private List<String> rowDataList = new ArrayList<>();
    private String title = "";
    private String titleColor = "#607D8B";
    private String columnColor = "#607D8B";
    private String rowColor = "#607D8B";
    private int initPosition = 0;
    private boolean swipeRefreshEnabled = false;
    private final int headHeight;
    private final int headWidth;

    public AbstractPanelListAdapter(Context context, PanelListLayout pl_root, ListView lv_content) {
        this.context = context;
        this.pl_root = pl_root;
        this.lv_content = lv_content;
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (40 * density);
        headWidth = (int) (60 * density);
    }

    /** The adapter of the content list. */
    protected abstract BaseAdapter getContentAdapter();

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        this.swipeRefreshEnabled = enabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void setRowDataList(List<String> rowDataList) {
        this.rowDataList = rowDataList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setColumnColor(String columnColor) {
        this.columnColor = columnColor;
    }

    public void setRowColor(String rowColor) {
        this.rowColor = rowColor;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ListView getContentListView() {
        return lv_content;
    }

    /** Called by PanelListLayout.setAdapter: builds the table around the content list. */
    void initAdapter() {
        BaseAdapter contentAdapter = getContentAdapter();
        lv_content.setAdapter(contentAdapter);

        // header: title cell + one cell per column name
        ll_row = new LinearLayout(context);
        ll_row.setId(View.generateViewId());
        ll_row.setOrientation(LinearLayout.HORIZONTAL);
        ll_row.setBackgroundColor(Color.parseColor(rowColor));
        tv_title = cell(title);
        tv_title.setBackgroundColor(Color.parseColor(titleColor));
        ll_row.addView(tv_title, new LinearLayout.LayoutParams(headWidth, headHeight));
        for (String name : rowDataList) {
            ll_row.addView(cell(name), new LinearLayout.LayoutParams(0, headHeight, 1));
        }
        pl_root.addView(ll_row, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));

        // left column: row numbers
        lv_column = new ListView(context);
        lv_column.setId(View.generateViewId());
        lv_column.setBackgroundColor(Color.parseColor(columnColor));
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i <= contentAdapter.getCount(); i++) {
            numbers.add(String.valueOf(i));
        }
        lv_column.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, numbers));
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(headWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        columnParams.addRule(RelativeLayout.BELOW, ll_row.getId());
        pl_root.addView(lv_column, columnParams);

        // the content list, moved into a SwipeRefreshLayout right of the numbers and below the header
        ViewGroup oldParent = (ViewGroup) lv_content.getParent();
        if (oldParent != null) {
            oldParent.removeView(lv_content);
        }
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(lv_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setEnabled(swipeRefreshEnabled);
        if (refreshListener != null) {
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, ll_row.getId());
        contentParams.addRule(RelativeLayout.RIGHT_OF, lv_column.getId());
        pl_root.addView(swipeRefreshLayout, contentParams);

        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                lv_column.setSelectionFromTop(firstVisibleItem, first == null ? 0 : first.getTop());
            }
        });
        if (initPosition > 0 && initPosition < contentAdapter.getCount()) {
            lv_content.setSelection(initPosition);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        return tv;
    }
}
