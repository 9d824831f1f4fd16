/*
 * Turns a tapped drawer function into an action by matching its string id: clear the web view
 * cache, reload the page, or open the download manager screen. The web view helper and the
 * drawer-hide listener are injected through setters and may be absent, so each call checks them
 * for null first.
 */
package cn.com.solvovex.mhsc.bacchus.present;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.mhsc.bacchus.modules.download.view.activity.DownloadManageActivity;
import cn.com.solvovex.mhsc.bacchus.modules.main.bean.Function;
import cn.com.solvovex.mhsc.bacchus.view.WebViewConfigUtils;

public class FunctionClickPresenter {
    /**
     * These ids must stay final with literal values, because the switch in onClick accepts only
     * compile-time constants as case labels.
     */
    private final String clear="1";
    private final String reload="2";
    private final String download="3";
    private WebViewConfigUtils webViewConfigUtils;
    private OnHideDrawerListener onHideDrawerListener;
    public FunctionClickPresenter(){
    }

    public void setWebViewConfigUtils(WebViewConfigUtils webViewConfigUtils) {
        this.webViewConfigUtils = webViewConfigUtils;
    }

    public void setOnHideDrawerListener(OnHideDrawerListener onHideDrawerListener) {
        this.onHideDrawerListener = onHideDrawerListener;
    }

    /**
     * An id that matches none of the three cases does nothing, and a null id throws, as any switch
     * on a null String does.
     */
    public void onClick(Context context, Function function){
        switch (function.getFunctionId()){
            case clear:{//清除缓存
                if (webViewConfigUtils!=null){
                    webViewConfigUtils.deepClearCache();
                }
                if (onHideDrawerListener!=null){
                    onHideDrawerListener.hide();
                }
                break;
            }
            case reload:{//刷新当前页面
                if (webViewConfigUtils!=null){
                    webViewConfigUtils.reload();
                }
                if (onHideDrawerListener!=null){
                    onHideDrawerListener.hide();
                }
                break;
            }
            case download:{//下载管理
                // Unlike the other two cases, this one does not call the hide listener.
                Intent intent=new Intent(context, DownloadManageActivity.class);
                context.startActivity(intent);
                break;
            }
        }
    }

    public interface OnHideDrawerListener{
        void hide();
    }
}
