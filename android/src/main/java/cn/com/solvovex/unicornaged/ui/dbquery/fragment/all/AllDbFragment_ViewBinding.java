/*
 * Binds the search icon, search box and record list of an AllDbFragment, and routes clicks on the
 * icon to onViewClicked through a DebouncingOnClickListener, which ignores rapid repeat clicks.
 * unbind clears the fields and the icon's click listener, and it may run only once.
 */
package cn.com.solvovex.unicornaged.ui.dbquery.fragment.all;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class AllDbFragment_ViewBinding implements Unbinder {
  private AllDbFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View iconQueryView;

  @UiThread
  public AllDbFragment_ViewBinding(final AllDbFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, and it appears only in the
    // exception message if the id is missing.
    view = Utils.findRequiredView(source, R.id.icon_query, "field 'iconQuery' and method 'onViewClicked'");
    target.iconQuery = Utils.castView(view, R.id.icon_query, "field 'iconQuery'", ImageView.class);
    iconQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.dbPerson = Utils.findRequiredViewAsType(source, R.id.db_person, "field 'dbPerson'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllDbFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconQuery = null;
    target.etQuery = null;
    target.dbPerson = null;

    // Removing the listener stops the icon's view from holding a reference to the fragment after
    // unbind.
    iconQueryView.setOnClickListener(null);
    iconQueryView = null;
  }
}
