/*
 * Hosts three pages, MyStepFragment, BloodPreFragment and HeartRateFragment, in a ViewPager linked
 * to a TabLayout. It opens on the page given by the intent extra "pageIndex", which defaults to 0.
 * The field index tracks the current page and decides the title, whether the right-hand icon shows
 * (it is hidden on page 0), and which article the icon opens. All fragments are built once at the
 * start. The opening page is told it is first, and each other page gets resfreshData the first
 * time it is selected, tracked in fragmentIsFirst. After the tabs are set up, reflex resizes each
 * tab to the width of its text.
 */
package cn.com.solvovex.unicornaged.ui.healthdata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragmentActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.bloodpressure.BloodPreFragment;
import cn.com.solvovex.unicornaged.ui.heartrate.HeartRateFragment;
import cn.com.solvovex.unicornaged.ui.mystep.MyStepFragment;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.UIUtils;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HealthDataActivity extends BaseFragmentActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.content_vp)
    ViewPager contentVp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Current page position from 0 to 2, set from the intent and then updated on each page change.
     */
    private int index;

    private ArrayList<String> tabStrings;

    private TabFragmentPagerAdapter adapter;

    /**
     * One flag per page. A flag is true until that page is first shown, and onPageSelected
     * refreshes the page while its flag is true.
     */
    private ArrayList<Boolean> fragmentIsFirst = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_health_data);

        bindViews();
        index = getIntent().getIntExtra("pageIndex", 0);

        initView();
        initTabFragment();
    }

    private void initView() {
        initTitle();
        // The icon is hidden on page 0 because the click handler only sets an article for pages 1
        // and 2.
        ivRight.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        ivRight.setImageResource(R.mipmap.icon_fuwujs_tc);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmsId = "";
                String title = "";
                //血压
                if (index == 1) {
                    cmsId = "201810100000000621";
                    title = "血压小知识";
                }
                //心率
                else if (index == 2) {
                    cmsId = "201810100000000622";
                    title = "心率小知识";
                }
                // The article id goes under the "url" key with "type" set to "article", and the
                // title comes from the same branch as the id.
                Intent intent = new Intent(HealthDataActivity.this, WebActivity.class);
                intent.putExtra("url", cmsId);
                intent.putExtra("title", title);
                intent.putExtra("type", "article");
                startActivity(intent);
            }
        });


    }

    private void initTitle() {
        // An index outside 0 to 2 leaves the title text as the layout set it.
        if (index == 0) {
            tvTitle.setText("运动数据");
        } else if (index == 1) {
            tvTitle.setText("血压数据");
        } else if (index == 2) {
            tvTitle.setText("静息心率数据");
        }
    }

    private void initTabFragment() {
        fragmentIsFirst.clear();
        tabStrings = new ArrayList<>();
        final ArrayList<Fragment> fragments = new ArrayList<>();
        String[] items = {"运动", "血压", "心率"};
        for (int i = 0; i < items.length; i++) {
            // Every page starts flagged as not yet shown.
            fragmentIsFirst.add(i, true);
            if (i == 0) {
                // i == index tells each fragment whether it is the opening page. For example, with
                // index 1 only BloodPreFragment gets true.
                fragments.add(MyStepFragment.newInstance(i == index));
            } else if (i == 1) {
                fragments.add(BloodPreFragment.newInstance(i == index));
            } else if (i == 2) {
                fragments.add(HeartRateFragment.newInstance(i == index));
            }
            tabStrings.add(items[i]);
        }
        // The opening page is marked as shown, so selecting it again later does not call
        // resfreshData.
        fragmentIsFirst.set(index, false);
        FragmentManager childFragmentManager = getSupportFragmentManager();
        adapter = new TabFragmentPagerAdapter(childFragmentManager, fragments, tabStrings);
        contentVp.setAdapter(adapter);
        // The current item is set before setupWithViewPager so that the selected tab matches the
        // opening page.
        contentVp.setCurrentItem(index);
        tabLayout.setupWithViewPager(contentVp);

        reflex(tabLayout);
        // A limit equal to the page count, here 3, keeps every fragment alive while swiping, so
        // none is destroyed and rebuilt.
        contentVp.setOffscreenPageLimit(fragments.size());
        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.d("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Each page refreshes only the first time it is selected. For example, opening on
                // page 0 and swiping to page 2 refreshes HeartRateFragment once, and later visits
                // do not.
                if (fragments != null && position < fragments.size()) {

                    if (fragmentIsFirst.get(position) == true) {
                        fragmentIsFirst.set(position, false);
                        if (fragments.get(position) instanceof MyStepFragment) {
                            ((MyStepFragment) (fragments.get(position))).resfreshData();
                        } else if (fragments.get(position) instanceof BloodPreFragment) {
                            ((BloodPreFragment) (fragments.get(position))).resfreshData();
                        } else if (fragments.get(position) instanceof HeartRateFragment) {
                            ((HeartRateFragment) (fragments.get(position))).resfreshData();
                        }
                    }
                }
                // index is updated before initTitle runs and before the icon's click handler next
                // reads it.
                index = position;
                if (index == 0) {
                    ivRight.setVisibility(View.GONE);
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                }
                initTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 通过反射修改tabLayout各标签的宽度和两边的外边距
     */
    public void reflex(final TabLayout tabLayout) {
        // post delays the work until after the TabLayout has been laid out, so tab text widths are
        // usually known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = UIUtils.dip2px(10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度，使标签宽度与文字宽度一致
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // passes unspecified size specs, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab is exactly as wide as its text, with 10dp on each side. For
                        // example, 60px of text at density 2 gives 20px margins, so the tab takes
                        // 100px.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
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


    public int getIndex() {
        return index;
    }

    @Override
    public IBasePresenter providePresenter() {
        // This screen has no presenter, so it returns null.
        return null;
    }
}
