/*
 * Routes a ResponeEvent by type: type 1 goes to built-in cases chosen by event id, and type 2 goes
 * to a channel handler class loaded by name under the app's package. The built-in cases cast both
 * the event and the context to concrete types, so the context must implement the listener
 * interface that each id uses. Unknown types and ids are ignored, and the download and channel
 * paths turn failures into a toast.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.BaseEvent;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.download.bean.Download;
import cn.com.solvovex.mhsc.bacchus.modules.download.view.activity.DownloadManageActivity;
import cn.com.solvovex.mhsc.bacchus.modules.download.view.service.DownloadService;
import cn.com.solvovex.mhsc.bacchus.test.InputQueryModel;
import cn.com.solvovex.mhsc.bacchus.test.OnShowGridViewListener;
import cn.com.solvovex.mhsc.bacchus.util.AlertUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Description: 实际处理各类event信息
 */

public class EventHandler {
    private Context context;
    public EventHandler(Context context){
        this.context = context;
    }
    public void hanlerEvent(ResponeEvent event){
        switch (event.getEventType()){
            case 1:
                handlerCommonEvent(event.getEvent());
                break;
            case 2:
                handlerChannelEvent(event.getEvent());
                break;
        }
    }

    private void handlerCommonEvent(BaseEvent event){
        switch (event.getEventId()){
            case "hideToolbar":
                //hideToolbar
                 ((HideToolBarListener)context).hideToolBar(((HideToolbar)event).isHide());
                break;
            case "download":
                //   下载
                try {

                    // A failed download start is printed and shown as a toast; the manager screen
                    // opens only if the start succeeds.
                    Download download = (Download) event;
                    DownloadService.startDownload(context,download.getUrl(),download.getFileName());
                    Intent intent = new Intent(context,DownloadManageActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertUtils.getInstance(context).showToast("调用功能出错，请退出重试");
                }
                break;
            case "onfocus":
                // The event must be an InputQueryModel; its left, top and width go to the context
                // as an OnShowGridViewListener.
                InputQueryModel event1 = (InputQueryModel) event;
                ((OnShowGridViewListener)context).onShowGridView(event1.getLeft(),event1.getTop(),event1.getWidth());

                break;


        }
    }

    private void handlerChannelEvent(BaseEvent event){
        try {
            // The class name is the package name plus .modules.handler_event.HandlerChannelEvent.
            // A fresh instance is built with the Context for each event, and getDeclaredMethod
            // requires handlerEvent(BaseEvent) to be declared in that class itself, not inherited.
            Class<?> eventClass = Class.forName(BaseApplication.getInstance().getPackageName() + ".modules.handler_event.HandlerChannelEvent");
            Constructor<?> constructor = eventClass.getConstructor(Context.class);
            Object object = constructor.newInstance(context);
            Method method = eventClass.getDeclaredMethod("handlerEvent" , BaseEvent.class);
            method.invoke(object ,event);

        } catch (Exception e) {
            e.printStackTrace();
            AlertUtils.getInstance(context).showToast("调用功能出错，请退出重试");
        }
    }

}
