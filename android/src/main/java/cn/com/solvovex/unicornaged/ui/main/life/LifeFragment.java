/*
 * Hosts the life screen: a TabLayout over a ViewPager with three child fragments in the order
 * selected, health, diet, the first shown by default. onCreateView finds the tab layout, then
 * onViewCreated runs initUI before initTab because initTab needs the ViewPager initUI looks up.
 * setTabWidth queues a pass that sizes each tab to its text and spaces the tabs by a margin
 * derived from the screen width.
 */
package cn.com.solvovex.unicornaged.ui.main.life;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.life.adapter.MyFragmentPageAdapter;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 大纬生活主界面（其余子界面在各自文件中）
 */

public class LifeFragment extends Fragment {

    private MyFragmentPageAdapter fragmentPageAdapter;
    private ViewPager myViewPager;
    private TabLayout lifetabLayout;
    private List<Fragment> fragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_life, container, false);
        lifetabLayout = view.findViewById(R.id.lifetabLayout);
        lifetabLayout.setTabIndicatorFullWidth(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        initTab();
    }

    private void initUI() {
        // getView() is non-null here because this runs from onViewCreated, after onCreateView has
        // returned the view.
        myViewPager = getView().findViewById(R.id.lifeviewpager);
        setTabWidth(lifetabLayout);
    }

    private void initTab() {
        SelectedFragment selectedFragment = new SelectedFragment();
        HealthFragment healthFragment = new HealthFragment();
        DietFragment dietFragment = new DietFragment();

        // 用 FragmentPageAdapter 处理 ViewPager 和 Fragment
        fragmentList = new ArrayList<>();
        //往FragmentList里塞Fragment
        fragmentList.add(selectedFragment);
        fragmentList.add(healthFragment);
        fragmentList.add(dietFragment);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        fragmentPageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        myViewPager.setAdapter(fragmentPageAdapter);
        // A limit equal to the page count keeps all three pages alive, so swiping between them
        // does not rebuild a page's view and rerun its onViewCreated.
        myViewPager.setOffscreenPageLimit(fragmentList.size());
        // Binding the tabs to the pager makes the tab count and titles follow the adapter's pages.
        lifetabLayout.setupWithViewPager(myViewPager);

        //设置默认选中的Fragment
        showFragement(0);
    }

    //设置viewPager显示哪一个内容页面
    private void showFragement(int i) {
        myViewPager.setCurrentItem(i);
    }

    public void setTabWidth(final TabLayout tabLayout) {


        // Posted so it runs after onViewCreated returns, by which time initTab has created the
        // tabs; run at once, the strip would still be empty.
        tabLayout.post(new Runnable() {


            @Override


            public void run() {


                try {


                    //拿到tabLayout的mTabStrip属性


                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);


                    // Child 0 of the TabLayout is taken as the strip that holds one view per tab.
                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {


                        // Reads TabLayout's internal child views and the textView field. If the
                        // field is missing, the catch only logs it and the tabs keep their default
                        // widths.
                        View tabView = mTabStrip.getChildAt(j);


                        //拿到tabView的textView属性


                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");


                        // The field is private, so access must be enabled before reading it.
                        mTextViewField.setAccessible(true);


                        TextView mTextView = (TextView) mTextViewField.get(tabView);


                        // Padding is cleared so the tab's width set below equals the text width
                        // exactly.
                        tabView.setPadding(0, 0, 0, 0);


                        //tab宽度取文字宽度


                        int width = 0;


                        width = mTextView.getWidth();


                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // uses unspecified specs and yields the text's natural width instead.
                        if (width == 0) {


                            mTextView.measure(0, 0);


                            width = mTextView.getMeasuredWidth();


                        }
                        // Example: a 1080-pixel-wide screen at density 3.0 gives getwidth() 360,
                        // so every tab gets a margin of 60 on each side.
                        int padding = getwidth()/6;
                        //设置tab左右间距为屏幕dp宽度的1/6
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = padding;


                        params.rightMargin = padding;


                        // Setting the params back requests a new layout; changing the object alone
                        // would not resize the tab.
                        tabView.setLayoutParams(params);


                        tabView.invalidate();


                    }


                } catch (NoSuchFieldException e) {


                    e.printStackTrace();


                } catch (IllegalAccessException e) {


                    e.printStackTrace();


                }


            }


        });


    }
    /**
     * Returns widthPixels divided by density, truncated to an int; for example 720 pixels at
     * density 2.0 gives 360.
     */
    private int getwidth(){
        //获取设备的宽
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int Width=dm.widthPixels;//宽度
        float density=dm.density;
        int DensityDpi=dm.densityDpi;
        int displayW=(int)(Width/density);//转换为dp宽度
        return displayW;
    }
}
