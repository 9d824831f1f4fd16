/*
 * Connects MineDbFragment to its layout. The constructor finds four views by id in the source
 * view, assigns them to the fragment's fields and routes clicks on the query icon to
 * onViewClicked. unbind clears all of it.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class MineDbFragment_ViewBinding implements Unbinder {
    private MineDbFragment target;

    private View iconQueryView;

    public MineDbFragment_ViewBinding(final MineDbFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails immediately if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.icon_query, "field 'iconQuery' and method 'onViewClicked'");
        target.iconQuery = Utils.castView(view, R.id.icon_query, "field 'iconQuery'", ImageView.class);
        // Kept so unbind can detach the click listener.
        iconQueryView = view;
        // The debouncing listener ignores further clicks until the current one has been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
        target.dbPerson = Utils.findRequiredViewAsType(source, R.id.db_person, "field 'dbPerson'", RecyclerView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineDbFragment target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconQuery = null;
        target.etQuery = null;
        target.dbPerson = null;
        target.llSearch = null;

        // Removing the listener drops its reference to the fragment.
        iconQueryView.setOnClickListener(null);
        iconQueryView = null;
    }
}
