/*
 * Shows a one-button alert built from the alert_simple layout, with an exit icon and an OK button
 * that both close it.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.unicornaged.R;

public class SimpleAlertUtils {

    /**
     * Returns a new object on each call; showConfirmDialog is static and needs no instance.
     */
    public static SimpleAlertUtils getInstance(){
        return new SimpleAlertUtils();
    }

    public static void showConfirmDialog(Context context, String title, String content) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        View mView = View.inflate(context, R.layout.alert_simple, null);
        ImageView exit = (ImageView) mView.findViewById(R.id.iv_simple_alert_exit);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_simple_alert_title);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_simple_alert_content);
        Button ok = (Button) mView.findViewById(R.id.btn_ok);
        ok.setText("我知道了");
       // A null title or content leaves the layout's own text in place.
       if (null != title){
           tv_title.setText(title);
       }

       if (null != content){
           tv_content.setText(content);
       }
        exit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setWindowAnimations(R.style.centerAnim);
        // The content view is set after show(), once the dialog has built its default layout, so
        // the custom view replaces that layout.
        alertDialog.getWindow().setContentView(mView);
    }
}
