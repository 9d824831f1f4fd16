/*
 * Shows the mall layout full-screen behind a transparent status bar with dark icons, and closes
 * directly on back. A helper turns a "uri" extra carrying storeId and storeName query parameters
 * into a launch of MerchantClassifyActivity. Another reads the system status bar height.
 */
package cn.com.solvovex.unicornaged.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.customview.customfloatingactionbutton.DragFloatActionButton;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantClassifyActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

public class MallActivity extends Activity {
    public static int status_bar;
    BottomNavigationView navigation;
    private DragFloatActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 沉浸式状态栏：布局延伸到状态栏下，状态栏使用深色图标
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //修改状态栏为全透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_mall);

    }

    private void receivedata() {
        String uri = getIntent().getStringExtra("uri");

        if (uri != null) {
            Uri mUri = Uri.parse(uri);
            String storeId = mUri.getQueryParameter("storeId");
            String storeName = mUri.getQueryParameter("storeName");
            try {
                //解码，结果未使用
                if (storeName != null)
                    URLDecoder.decode(storeName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Without storeId nothing is launched; storeName is passed as returned by
            // getQueryParameter and may be null.
            if (storeId != null) {
                Intent intent = new Intent(this, MerchantClassifyActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeName);
                startActivity(intent);
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Finishes this activity directly rather than going through the default back handling.
        finish();
    }

    /**
     * Reads the status_bar_height field of the platform's internal dimen class by reflection to
     * get a resource id, then asks the resources for its size in pixels. Any failure along the
     * way, such as the class or field being absent, returns 0.
     */
    public int getSystemStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
