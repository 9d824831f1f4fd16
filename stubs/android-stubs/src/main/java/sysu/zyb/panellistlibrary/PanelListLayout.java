/*
 * Stand-in for PanelList's PanelListLayout (sysu.zyb.panellistlibrary, JitPack only, not served): the frame of
 * a table whose content ListView is declared inside it; the adapter adds the header row and the row-number
 * column around that list.
 */
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PanelListLayout extends RelativeLayout {

    private AbstractPanelListAdapter adapter;

    public PanelListLayout(Context context) {
        super(context);
    }

    public PanelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AbstractPanelListAdapter adapter) {
        this.adapter = adapter;
        adapter.initAdapter();
    }

    public AbstractPanelListAdapter getAdapter() {
        return adapter;
    }
}
