/*
 * Builds the bottom-navigation tabs, each pairing a page Fragment with a RadioButton. The per-tab
 * factories (home, life, mall, map, me) pass a default fragment, a selector icon, a label and a
 * text color resource to create. create either keeps that fragment or instantiates a class by name
 * through reflection. When no button is supplied, it inflates one from R.layout.radio_button_main,
 * sets its top icon, sizes it for an equal share of the group, optionally wraps the icon for
 * tinting and applies the text color list. The button is not attached to the group; the caller
 * adds it.
 */
package cn.com.solvovex.unicornaged.base.tab;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.customviews.AutoRadioGroup;
import cn.com.solvovex.unicornaged.ui.main.fragment.GDMapFragment;
import cn.com.solvovex.unicornaged.ui.main.fragment.MeFragment;
import cn.com.solvovex.unicornaged.ui.main.home.fragment.HomeFragment;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;
import cn.com.solvovex.unicornaged.ui.reactnative.RNCommunityFragment;

public class Tab {

    /**
     * tab页的fragment
     */
    private Fragment fragment;

    /**
     * tab页的按钮
     */
    private RadioButton radioButton;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public RadioButton getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }


    /**
     * 首页
     *
     * @param config     TabHub的config
     * @param radio      包含RadioButton的RadioGroup
     * @param className  首页fragment
     */
    public static Tab home(TabHub.Config config, RadioGroup radio, String className) {
        // The HomeFragment is constructed before create runs, so when className is non-null it is
        // built and then dropped in favour of the reflected class; the other factories behave the
        // same way with their own fragments.
        return create(
                config,
                new HomeFragment(),
                className,
                radio, null,
                R.drawable.bg_home_selector,
                "首页",
                R.drawable.home_text_color);
    }

    /**
     * 首页
     *
     * @param config TabHub的config
     * @param radio  包含RadioButton的RadioGroup
     */
    public static Tab home(TabHub.Config config, RadioGroup radio) {
        // A null className makes create keep the HomeFragment built by the three-argument
        // overload.
        return home(config, radio, null);
    }

    /**
     * 生活
     *
     * @param config     TabHub的config
     * @param radio      包含RadioButton的RadioGroup
     * @param className  生活fragment
     */
    public static Tab life(TabHub.Config config, RadioGroup radio, String className) {
        return create(
                config,
                new RNCommunityFragment(),
                className,
                radio, null,
                R.drawable.bg_life_selector,
                "悦享天地",
                R.drawable.life_text_color);
    }

    /**
     * 生活
     *
     * @param config TabHub的config
     * @param radio  包含RadioButton的RadioGroup
     */
    public static Tab life(TabHub.Config config, RadioGroup radio) {
        return life(config, radio, null);
    }

    /**
     * 商城
     *
     * @param config     TabHub的config
     * @param radio      包含RadioButton的RadioGroup
     * @param className  商城fragment
     */
    public static Tab mall(TabHub.Config config, RadioGroup radio, String className) {
        return create(
                config,
                new MallFragment(),
                className,
                radio, null,
                R.drawable.bg_mall_selector,
                "商城",
                R.drawable.life_text_color);
    }

    /**
     * 商城
     *
     * @param config TabHub的config
     * @param radio  包含RadioButton的RadioGroup
     */
    public static Tab mall(TabHub.Config config, RadioGroup radio) {
        return mall(config, radio, null);
    }

    /**
     * 地图
     *
     * @param config     TabHub的config
     * @param radio      包含RadioButton的RadioGroup
     * @param className  地图fragment
     */
    public static Tab map(TabHub.Config config, RadioGroup radio, String className) {
        // Unlike home, life and mall, the label comes from a string resource resolved through the
        // RadioGroup's Context.
        return create(
                config,
                GDMapFragment.newInstance(),
                className,
                radio, null,
                R.drawable.bg_map_selector,
                radio.getContext().getString(R.string.label_map),
                R.drawable.call_text_color);
    }

    /**
     * 地图
     *
     * @param config TabHub的config
     * @param radio  包含RadioButton的RadioGroup
     */
    public static Tab map(TabHub.Config config, RadioGroup radio) {
        return map(config, radio, null);
    }

    /**
     * 我的
     *
     * @param config     TabHub的config
     * @param radio      包含RadioButton的RadioGroup
     * @param className  我的fragment
     */
    public static Tab me(TabHub.Config config, RadioGroup radio, String className) {
        return create(
                config,
                new MeFragment(),
                className,
                radio, null,
                R.drawable.bg_me_selector,
                radio.getContext().getString(R.string.label_me),
                R.drawable.me_text_color);
    }


    /**
     * 我的
     *
     * @param config TabHub的config
     * @param radio  包含RadioButton的RadioGroup
     */
    public static Tab me(TabHub.Config config, RadioGroup radio) {
        return me(config, radio, null);
    }

    /**
     * Assembles one Tab. The given fragment is used only when it is non-null and className is
     * null; otherwise className is loaded by reflection. Passing both picks the named class, and
     * passing neither ends in IllegalStateException because Class.forName rejects a null name. A
     * non-null button is used as is, skipping inflation, icon, layout, tint and text color, so the
     * icon, tip and color arguments then have no effect.
     */
    public static Tab create(TabHub.Config config, Fragment fragment, String className, RadioGroup radio, RadioButton button, @DrawableRes int checkIcon, String tip, @ColorRes int colorStateList) {
        Tab tab = new Tab();
        tab.fragment = (fragment != null && className == null) ? fragment : initSpecFragment(className);
        tab.radioButton = button != null ? button : initRadioButton(radio, config, checkIcon, tip, colorStateList);
        return tab;
    }

    /**
     * 反射实例化动态加载的fragment
     *
     * @param path fragment的路径
     */
    private static Fragment initSpecFragment(String path) {
        // Class.forName plus newInstance needs a concrete Fragment subclass with an accessible
        // no-argument constructor. Any failure, such as a missing class, a ClassCastException for
        // a non-Fragment or a throwing constructor, is printed and rethrown as
        // IllegalStateException, so a bad name stops tab creation rather than returning null.
        try {
            return (Fragment) Class.forName(path).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("could not instantiate specified fragment class.");
        }
    }

    /**
     * 初始化方法 生成RadioButton 并应用布局
     *
     * @param parent RadioGroup
     * @param config 自定义配置，
     * @param resId  button选中图标
     * @param text   文字信息
     * @return 初始化完毕后的RadioButton
     */
    private static RadioButton initRadioButton(RadioGroup parent, TabHub.Config config, int resId, String text, @ColorRes int colorResId) {
        // The icon must be set before initRb because initRb reads the top compound drawable (index
        // 1 in left, top, right, bottom order) to wrap it for tinting; reversing these would leave
        // nothing to wrap.
        RadioButton button = inflateRadioButton(parent);
        button.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(parent.getContext(), resId), null, null);
        initRb(button, config, colorResId);
        button.setText(text);
        return button;
    }

    private static RadioButton inflateRadioButton(RadioGroup parent) {
        return inflateRadioButton(parent, R.layout.radio_button_main);
    }

    private static RadioButton inflateRadioButton(RadioGroup parent, int layoutId) {

        // Passing the parent lets the layout's attributes produce RadioGroup layout params, while
        // attachToRoot false leaves adding the view to TabHub.deployGroup. The cast requires the
        // layout's root to be a RadioButton.
        return (RadioButton) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 初始化是否进行着色
     *
     * @param RadioButton 一个按钮
     * @param config      config
     */
    private static void initRb(RadioButton RadioButton, TabHub.Config config, int resId) {

        // Width 0 with weight 1 gives every button an equal share of the group's width: five tabs
        // each take a fifth, four tabs a quarter. These params replace the ones produced at
        // inflation.
        AutoRadioGroup.LayoutParams lp = new AutoRadioGroup.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        RadioButton.setLayoutParams(lp);
        RadioButton.setGravity(Gravity.CENTER);

        /*
        是否进行着色
         */
        if (config.isNeedTintTab()) {
            Drawable drawableTop = RadioButton.getCompoundDrawables()[1];
            if (drawableTop != null) {
                // wrap the drawable so it can be tinted
                Drawable wrapDrawable = DrawableCompat.wrap(drawableTop.mutate());
                RadioButton.setCompoundDrawablesWithIntrinsicBounds(null, wrapDrawable, null, null);
            }
        }
        // The resource is read as a ColorStateList, so the text color follows the button's checked
        // state when the resource is a selector.
        RadioButton.setTextColor(ContextCompat.getColorStateList(RadioButton.getContext(), resId));
    }


}
