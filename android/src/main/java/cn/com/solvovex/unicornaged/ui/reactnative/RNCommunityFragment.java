/*
 * Fragment that hosts the React Native component "Unicorn_Aged_Community" inside a child
 * ReactFragment. onCreateView inflates the layout and pads its container down by the status bar
 * height. The ReactFragment is added to that container only the first time onHiddenChanged reports
 * the fragment as shown. The fragment therefore has to be shown through hide/show transactions for
 * the React content to appear. The short token current at that moment is passed in as a launch
 * prop.
 */
package cn.com.solvovex.unicornaged.ui.reactnative;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.network.CookieManager;

import com.facebook.react.ReactFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class RNCommunityFragment extends Fragment {

    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private FrameLayout frameLayout;
    private IntentFilter tabIntentFilter;
    private Bundle mBundle;
    private boolean loadingFragment = true;
    private static final int RC_STORAGE = 161;
    public static final String TAG = "RNComm";//使用RN的社区

    public RNCommunityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //只在未隐藏时加载，且只加载一次
        if (!hidden && loadingFragment) {
            ReactFragment mReactFragment = new ReactFragment.Builder()
                    .setComponentName("Unicorn_Aged_Community")
                    .setLaunchOptions(getLaunchOptions(CookieManager.getShortToken()))
                    .build();
            getChildFragmentManager().beginTransaction().add(R.id.reactNativeFragment, mReactFragment).commit();
            loadingFragment = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root's XML layout params are not applied by the inflater, and
        // the view is returned for the fragment system to attach.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_react_native, null);
        frameLayout = (FrameLayout) root.findViewById(R.id.reactNativeFragment);

        //顶部留出状态栏的高度
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimen exists, e.g. 24dp at density 3, the padding is 72 pixels;
        // otherwise the starting value of -1 is passed to setPadding unchanged.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        frameLayout.setPadding(0, statusBarHeight, 0, 0);

        return root;
    }


    private Bundle getLaunchOptions(String shortToken) {
        // The token goes under "shortToken", the key the community component receives among its
        // initial props.
        Bundle initialProps = new Bundle();
        initialProps.putString("shortToken", shortToken);
        return initialProps;
    }

}
