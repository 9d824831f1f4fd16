/*
 * Binds MyInfoActivity's fields to views found in a view tree and sends taps on four of them to
 * the activity's handlers. The constructor looks up each view by id, stores it on the activity,
 * and for each clickable view also keeps it in a field here. unbind then clears the activity's
 * fields and detaches those listeners. The views must already exist in the source tree when the
 * binding is built, because ButterKnife's required lookups fail on a missing id.
 */
package cn.com.solvovex.unicornaged.ui.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

/**
 * Binds MyInfoActivity's views and its clicks (avatar, nickname, phone, copy the invite code);
 * unbind reverses this and may run only once.
 */
public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private MyInfoActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View iconView;

  private View nickNameView;

  private View phoneNumView;

  private View copyView;

  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's window are found,
    // including those outside the content area.
    this(target, target.getWindow().getDecorView());
  }

  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_icon, "field 'rlIcon' and method 'takePhoto'");
    target.rlIcon = Utils.castView(view, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
    iconView = view;
    // ButterKnife's debouncing listener drops further taps until the main thread's queue runs
    // again, so a quick double tap calls takePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "field 'rlNickName' and method 'modifyNickName'");
    target.rlNickName = Utils.castView(view, R.id.rl_nick_name, "field 'rlNickName'", RelativeLayout.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyNickName();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone_num, "field 'rlPhoneNum' and method 'go2ModifyPhoneActivity'");
    target.rlPhoneNum = Utils.castView(view, R.id.rl_phone_num, "field 'rlPhoneNum'", RelativeLayout.class);
    phoneNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go2ModifyPhoneActivity();
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvYqm = Utils.findRequiredViewAsType(source, R.id.tv_yqm, "field 'tvYqm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'copy'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    copyView = view;
    // The copy view is bound to the field tv_copy and to copy(); its row is looked up like the
    // others and fails the same way if missing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and set to null before anything else is cleared, so a
    // repeated call throws instead of clearing already-null fields.
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rlIcon = null;
    target.ivIcon = null;
    target.rlNickName = null;
    target.tvNickName = null;
    target.tvPhoneNum = null;
    target.rlPhoneNum = null;
    target.tvRight = null;
    target.tvYqm = null;
    target.tv_copy = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by each
    // view.
    iconView.setOnClickListener(null);
    iconView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    phoneNumView.setOnClickListener(null);
    phoneNumView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
