/*
 * Shows a popup about the delivery method that sits across the full width of the screen and sizes
 * itself to its content. The constructor inflates the popup layout, hands it to this PopupWindow
 * through setPopupWindow, looks up the text views, and registers this object as the click listener
 * for the two close controls. A click on either control dismisses the popup. Of the looked-up text
 * views, only the send-time line gets fixed text here.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;

/*
配送方式弹窗pop
 */
public class DeliveryPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private TextView tvDeliveryTitle,tvSendTime,tvContactPerson,tvContactPhone,tvStoreAddress;
    private View mPopView;
    private Button btnExit;
    private ImageView ivExitDelivery;
    private TextView tvShangjia,tvZiti,textView16;
    /**
     * initview must finish before initdata runs. The context argument is used only to inflate the
     * layout.
     */
    public DeliveryPopupWindow(Context context) {
        initview(context);
        initdata();
    }

    public void initview(Context context) {
        // The layout is inflated with a null parent, so the root's layout params are ignored; the
        // popup's width and height come from setPopupWindow instead.
        mPopView = LayoutInflater.from(context).inflate(R.layout.popup_window_delivery, null);
        // This must follow the inflate call, because setContentView installs mPopView as the
        // window content and would receive null if called earlier.
        setPopupWindow();
        tvDeliveryTitle=mPopView.findViewById(R.id.tv_delivery_title);
        ivExitDelivery=mPopView.findViewById(R.id.iv_exit_delivery);
        tvSendTime=mPopView.findViewById(R.id.tv_send_time);
        tvContactPerson=mPopView.findViewById(R.id.tv_contact_person);
        tvContactPhone=mPopView.findViewById(R.id.tv_contact_phone);
        tvStoreAddress=mPopView.findViewById(R.id.tv_store_address);
        btnExit=mPopView.findViewById(R.id.btn_exit);
        tvShangjia=mPopView.findViewById(R.id.tv_shangjia);
        tvZiti=mPopView.findViewById(R.id.tv_ziti);
        tvSendTime.setText("具体送达时间以商家配送为准");
        btnExit.setOnClickListener(this);
        ivExitDelivery.setOnClickListener(this);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setOutsideTouchable(true);//外部可触摸
        this.setFocusable(true);//可获取焦点
        this.setTouchable(true);  //设置当时可触
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        // A non-null background lets the outside-touchable setting dismiss the popup on tap
        // outside on older platform versions, and transparency keeps the layout's own look.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//为PoPWindow设置背景
        this.setAnimationStyle(R.style.anim_menu_bottombar);
    }

    public void initdata(){

    }

    @Override
    public void onClick(View view) {
        // Only the two close controls are registered in initview, and both simply dismiss the
        // popup.
        switch (view.getId()){
            case R.id.btn_exit:
                dismiss();
                break;
            case R.id.iv_exit_delivery:
                dismiss();
                break;
            default:
        }

    }
}
