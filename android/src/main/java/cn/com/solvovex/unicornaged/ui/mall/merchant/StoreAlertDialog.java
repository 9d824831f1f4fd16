/*
 * Builds and shows a store-information dialog from one merchant list entry, filling name, address,
 * introduction, business hours and icon only for fields that are non-null. Taps on the
 * qualification, report, phone, video and address views go to a shared static
 * OnButtonClickListener together with the dialog, so the host decides what each action does. The
 * listener has to be registered through setOnButtonClickListener before the user taps, because
 * showConfirmDialog is static and reads that field only when a click happens.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantListBean;

import com.bumptech.glide.Glide;

/**
 * 描述: 弹出店铺信息展示
 **/
public class StoreAlertDialog {

    /**
     * Static, so one listener is shared by every instance and by the static showConfirmDialog, and
     * the last setter call wins.
     */
    private static OnButtonClickListener onButtonClickListener; // 弹窗中按钮的Listener
    private OnDialogItemSelectListener onDialogItemSelectListener; // 弹出对话框Item点击事件

    /**
     * Returns a new instance on each call rather than a cached one; an instance is only a way to
     * reach the setters.
     */
    public static StoreAlertDialog getInstance() {
        StoreAlertDialog single = new StoreAlertDialog();
        return single;
    }

    public void setOnDialogItemSelectListener(OnDialogItemSelectListener onDialogItemSelectListener) {
        this.onDialogItemSelectListener = onDialogItemSelectListener;
    }


    /**
     * @description: 显示店铺信息弹窗
     **/

    public static void showConfirmDialog(Context context, final MerchantListBean.DataBean.ResultBean storeinfo) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite content set earlier.
        alertDialog.show();
        View view = View.inflate(context, R.layout.view_dialog_store_info, null);
        ImageView ivStorePhoto = view.findViewById(R.id.iv_store_photo);
        TextView tvStoreName = view.findViewById(R.id.tv_store_name);
        TextView tvStoreAnnouncement = view.findViewById(R.id.tv_store_announcement);
        TextView tvStoreNameSecond = view.findViewById(R.id.tv_store_name_second);
        TextView tvStoreAddress = view.findViewById(R.id.tv_store_address);
        ImageView ivTelephone = view.findViewById(R.id.iv_telephone);
        TextView tvOtherInfo = view.findViewById(R.id.other_info);
        TextView tvQualification = view.findViewById(R.id.tv_qualification);
        TextView tvReportStore = view.findViewById(R.id.tv_report_store);
        LinearLayout llStoreAddress = view.findViewById(R.id.ll_store_address);
        ImageView ivVideo = view.findViewById(R.id.iv_video);
        // Lets a long introduction scroll inside its text view instead of being cut off.
        tvStoreAnnouncement.setMovementMethod(ScrollingMovementMethod.getInstance());

    	// Each field is written only when non-null; a null leaves the layout's default text in
    	// place.
    	if(storeinfo.getName()!=null)
        tvStoreName.setText(storeinfo.getName());
    	if(storeinfo.getAddress()!=null)
    	tvStoreAddress.setText(storeinfo.getAddress());
    	if(storeinfo.getIntroduction()!=null)
    	tvStoreAnnouncement.setText(storeinfo.getIntroduction());
    	if(storeinfo.getName()!=null)
    	tvStoreNameSecond.setText(storeinfo.getName());
    	if(storeinfo.getName()!=null)
    	tvStoreName.setText(storeinfo.getName());
    	// Business hours are shown after a fixed label prefix.
    	if(storeinfo.getBusinessHours()!=null)
    	tvOtherInfo.setText("营业时间: "+storeinfo.getBusinessHours());
    	// Glide loads the icon asynchronously and shows the empty-square image if loading fails; a
    	// null icon skips loading.
    	if(storeinfo.getIcon()!=null)
        Glide.with(context).load(storeinfo.getIcon()).
                error(R.mipmap.icon_empty_square).into(ivStorePhoto);

        //资质证照
        tvQualification.setOnClickListener((v) -> {
            onButtonClickListener.onNegativeButtonClick(alertDialog);
        });
        //举报店铺
        tvReportStore.setOnClickListener((v -> {
            onButtonClickListener.onPositiveButtonClick(alertDialog);
        }));
        //拨打电话
        ivTelephone.setOnClickListener((v -> {
        	 // A null phone is passed as an empty string, with 1 marking a voice call, and the
        	 // dialog closes after the callback returns.
        	 if(storeinfo.getPhone()!=null) 
        	onButtonClickListener.onCallPhone(alertDialog, storeinfo.getPhone(),1);
        	 else onButtonClickListener.onCallPhone(alertDialog, "",1);
            alertDialog.dismiss();
        }));
        //视频通话
        ivVideo.setOnClickListener((v -> {
       	 // Same as the phone button, but 2 marks a video call.
       	 if(storeinfo.getPhone()!=null) 
       	 onButtonClickListener.onCallPhone(alertDialog, storeinfo.getPhone(),2);
       	 else onButtonClickListener.onCallPhone(alertDialog, "",2);
           alertDialog.dismiss();
       }));
        //打开地图导航
        llStoreAddress.setOnClickListener((v -> {
            // Passes the store name, not the address, to the map callback and leaves the dialog
            // open.
            if (onButtonClickListener != null) {
                onButtonClickListener.onUseMap(alertDialog, storeinfo.getName());
            }
        }));
        alertDialog.getWindow().setWindowAnimations(R.style.centerAnim);
        alertDialog.getWindow().setContentView(view);

    }


    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Each callback receives the dialog so the handler can dismiss it or keep it open.
     */
    public interface OnButtonClickListener {

        void onPositiveButtonClick(AlertDialog alertDialog); // 正向按钮

        void onNegativeButtonClick(AlertDialog alertDialog); // 反向按钮

        void onCallPhone(AlertDialog alertDialog, String phone,int num);// 拨打电话(1)或视频通话(2)

        void onUseMap(AlertDialog alertDialog, String storeName); // 使用地图导航

    }

    public interface OnDialogItemSelectListener {
        void onItemSelect(String info); // 弹出列表Item点击
    }

}
