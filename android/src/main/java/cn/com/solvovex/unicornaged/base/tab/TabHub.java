/*
 * Lays out the tabs from Tab into a RadioGroup and a ViewPager and keeps the two in step.
 * deployGroup asks the static Config for the tab array, gives each button an id equal to its
 * index, feeds the fragments to MainPageAdapter and picks the starting page from UserInfo. It then
 * wires two listeners: a checked button moves the pager to the page with that index, and a
 * selected page checks the matching button. The map fragment, and the Weex fragment when it comes
 * first, are kept for the getters, which return null until deployGroup has run.
 */
package cn.com.solvovex.unicornaged.base.tab;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.main.MainPageAdapter;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.main.fragment.GDMapFragment;
import cn.com.solvovex.unicornaged.ui.main.fragment.MeFragment;
import cn.com.solvovex.unicornaged.ui.main.home.fragment.HomeFragment;
import cn.com.solvovex.unicornaged.ui.main.life.LifeFragment;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;
import cn.com.solvovex.unicornaged.ui.reactnative.RNCommunityFragment;
import cn.com.solvovex.unicornaged.weex.WXFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabHub {
    private HomeFragment homeFragment;
    private LifeFragment lifeFragment;
    private WXFragment wxFragment;
    private MallFragment mallFragment;
    private RNCommunityFragment rnCommunityFragment;
    private GDMapFragment mapFragment;
    private MeFragment meFragment;
    private RadioGroup radioParent;

    /**
     * 所有Tab的集合，每个Tab包含放进ViewPager的Fragment和放进RadioGroup的button
     */
    private final ArrayList<Tab> tabFragments = new ArrayList<>();

    /**
     * The shared Config overrides only isNeedTintTab, so each inflated tab button gets its icon
     * wrapped; the tab list still comes from Config.defaultTabs.
     */
    private static Config config = new Config() {
        @Override
        public boolean isNeedTintTab() {
            return true;
        }
    };


    /**
     * 加载fragment数据信息
     */
    private void initTabFragments() {
        // Appends to tabFragments; the Tab array is built freshly on each call from the current
        // UserInfo values.
        Collections.addAll(tabFragments, config.getTabs(radioParent));

    }


    public void deployGroup(final FragmentManager manager, final RadioGroup radioGroup, final ViewPager viewPager) {
        radioGroup.removeAllViews();
        List<Fragment> fragments = new ArrayList<>();
        radioParent = radioGroup;
        initTabFragments();

        if (radioGroup.getChildCount() == 0) {
            for (int i = 0; i < tabFragments.size(); i++) {
                // Using the index as the id lets onCheckedChanged pass checkedId straight to
                // setCurrentItem, and lets onPageSelected find the button by position.
                tabFragments.get(i).getRadioButton().setId(i);
                radioGroup.addView(tabFragments.get(i).getRadioButton());
            }
        }
        if (fragments.size() == 0) {
            for (int i = 0; i < tabFragments.size(); i++) {
                fragments.add(tabFragments.get(i).getFragment());
                // Only a WXFragment in the first position is kept; with the default tabs the first
                // page is HomeFragment, so getWxFragment stays null.
                if (i == 0 && tabFragments.get(i).getFragment() instanceof WXFragment) {
                    wxFragment = (WXFragment) tabFragments.get(i).getFragment();
                }
                if (tabFragments.get(i).getFragment() instanceof GDMapFragment) {
                    mapFragment = (GDMapFragment) tabFragments.get(i).getFragment();
                }
            }
        }

//        适配器
        viewPager.setAdapter(new MainPageAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments));

        // Any non-null, non-empty value of UserInfo.getSbszdq other than "37050000" opens the
        // third tab. Index 2 is the mall tab when five tabs are built, and the map tab when
        // getYhqx is "-1" and the mall is left out.
        if (!("".equals(UserInfo.getSbszdq())) && (UserInfo.getSbszdq() != null) && (!"37050000".equals(UserInfo.getSbszdq()))) {
            //默认选中第三个tab
            viewPager.setCurrentItem(2);
            radioGroup.check(tabFragments.get(2).getRadioButton().getId());
        } else {
            //默认选中首页
            viewPager.setCurrentItem(0);
            radioGroup.check(tabFragments.get(0).getRadioButton().getId());
        }


        // A limit equal to the tab count keeps every page's fragment alive instead of destroying
        // off-screen ones.
        viewPager.setOffscreenPageLimit(tabFragments.size());
//        radiog事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the tab index assigned in the button loop.
                viewPager.setCurrentItem(checkedId);
            }
        });
//        viewpager事件联动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button here fires onCheckedChanged, which calls setCurrentItem with
                // the page already shown. Only landing on index 0 posts a "stepRefresh"
                // CommonEvent carrying the position.
                radioGroup.check(tabFragments.get(position).getRadioButton().getId());
                if (position == 0) {  //切换到首页时通知刷新
                    EventBus.getDefault().post(new CommonEvent("stepRefresh", position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public GDMapFragment getMapFragment() {
        return mapFragment;
    }

    public WXFragment getWxFragment() {
        return wxFragment;
    }

    /**
     * Moves only the pager; the radio button follows through onPageSelected.
     */
    public void changeItem(ViewPager vp, int index) {
        vp.setCurrentItem(index);
    }


    static class Config {
        /**
         * Subclasses can override getTabs to supply a different list; the default depends on
         * UserInfo.getYhqx at call time.
         */
        Tab[] getTabs(RadioGroup parent) {
            return defaultTabs(parent);
        }

        private Tab[] defaultTabs(RadioGroup parent) {
            //用户权限为-1时，不展示商城
            if ("-1".equals(UserInfo.getYhqx())) {
                return new Tab[]{
                        Tab.home(this, parent),
                        Tab.life(this, parent),
                        Tab.map(this, parent),
                        Tab.me(this, parent)
                };

            } else {
                return new Tab[]{
                        Tab.home(this, parent),
                        Tab.life(this, parent),
                        Tab.mall(this, parent),
                        Tab.map(this, parent),
                        Tab.me(this, parent)
                };
            }

        }

        /**
         * The base answer is false; the instance TabHub uses returns true.
         */
        public boolean isNeedTintTab() {
            return false;
        }


    }

}
