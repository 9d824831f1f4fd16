/*
 * Shows a full-width bottom popup with three map-app options and, when one is tapped, launches a
 * VIEW intent that searches for or routes to the store name given at construction. The constructor
 * stores the context and name, then inflates the layout at once, applies the window settings and
 * registers the popup itself as the click listener for all three rows. Two options first check
 * that the target app's package is installed and show a toast instead of launching when it is not.
 * The third opens a web URI without that check.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.R;

public class UseMapPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mPopView;
    private Context context;
    private String storeName;
    /**
     * Package names probed by isPkgInstalled before the matching app URI is launched.
     */
    private static final String	GAODE_PACKAGE_NAME	= "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";

    public UseMapPopupWindow(Context context,String storeName){
        this.context = context;
        this.storeName = storeName;
        initView();
    }
    
    public void initView(){
        mPopView = LayoutInflater.from(context).inflate(R.layout.popup_use_map, null);

        setPopupWindow();

        TextView tv_gaode_map = (TextView) mPopView.findViewById(R.id.tv_gaode_map);
        TextView tv_tencent_map = (TextView) mPopView.findViewById(R.id.tv_tencent_map);
        TextView tv_baidu_map = (TextView) mPopView.findViewById(R.id.tv_baidu_map);

        tv_gaode_map.setOnClickListener(this);
        tv_baidu_map.setOnClickListener(this);
        tv_tencent_map.setOnClickListener(this);

    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup or the back key dismiss it.
        this.setOutsideTouchable(true);// 设置外面可点击
        this.setFocusable(true);
        this.setTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高
        // Fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置背景
        this.setAnimationStyle(R.style.anim_menu_bottombar);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped row's id; an id that matches no case does nothing.
        switch(view.getId()){
            case R.id.tv_gaode_map :
                //实现高德导航
                if (!isPkgInstalled(context,GAODE_PACKAGE_NAME)) {
                    Toast.makeText(context, "请先安装高德地图", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                // The store name is URI-encoded so spaces and non-ASCII characters survive in the
                // query; for example, "A B" becomes "A%20B".
                intent.setData(Uri.parse("androidamap://poi?sourceApplication=com.example.mapclient&keywords="+Uri.encode(storeName)));
                context.startActivity(intent);
                break;

            case R.id.tv_baidu_map :
                //实现百度导航
                if (!isPkgInstalled(context,BAIDU_PACKAGE_NAME)) {
                    Toast.makeText(context, "请先安装百度地图", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent baidu_intent = new Intent();
                baidu_intent.setAction("android.intent.action.VIEW");
                baidu_intent.addCategory("android.intent.category.DEFAULT");
                baidu_intent.setData(Uri.parse("baidumap://map/geocoder?src=andr.example.app&address="+Uri.encode(storeName)));
                context.startActivity(baidu_intent);
                break;

            case R.id.tv_tencent_map :
                //实现腾讯导航
                Intent tencent_intent = new Intent();
                tencent_intent.setAction("android.intent.action.VIEW");
                tencent_intent.addCategory("android.intent.category.DEFAULT");
                tencent_intent.setData(Uri.parse("https://apis.map.qq.com/uri/v1/routeplan?type=drive&to="+Uri.encode(storeName)+"&policy=0&referer=示例应用"));
                context.startActivity(tencent_intent);
                break;

        }
    }

    /**
     * Returns false for a null or empty name or when the package manager throws
     * NameNotFoundException, and true otherwise; flags 0 request no extra metadata.
     */
    public boolean isPkgInstalled(Context context, String pkgName) {
        if (pkgName == null || "".equals(pkgName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName,
                    0);
            if (info == null)
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // 程序已安装
        return true;
    }

}
