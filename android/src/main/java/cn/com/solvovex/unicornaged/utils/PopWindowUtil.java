/*
 * Builds and shows popup windows sized from the screen size that WindowUtils returns: a centered
 * window sized by percentages, a top banner that closes itself after two seconds, and a
 * full-screen address form. The centered and address windows dim the host window through
 * darkenBackground when shown, and restore full opacity in their dismiss listeners. Results leave
 * as YpEvent posts on EventBus, typed "dismiss" for the banner and "popwindow" for a submitted
 * address, so callers subscribe to those events rather than reading return values.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.CityInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.DistrictInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.ProvinceInfoBean;
import cn.com.solvovex.unicornaged.ui.myview.MyCityPicker;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.YpEvent;

import org.greenrobot.eventbus.EventBus;

public class PopWindowUtil {

    /**
     * wp and hp are percentages of the screen width and height. Multiplying before dividing keeps
     * integer precision: a 1080 px width at wp 80 gives 864.
     */
    public static PopupWindow centerPopWindow(final Context context, final Window mWindow, View view, boolean isFocusable, boolean isOutsideTouch,
                                              int wp, int hp) {
        int[] size = WindowUtils.getScreenSize(context);
        int width = size[0] * wp / 100;//获取宽度
        int height = size[1] * hp / 100;//获取高度
        final PopupWindow popWindow = new PopupWindow(view, width, height);
        popWindow.setBackgroundDrawable(new BitmapDrawable()); //设置popupwindow外部可点击
        popWindow.setFocusable(isFocusable); //设置是否获取焦点
        popWindow.setTouchable(true);//设置为true，会拦截touch事件
        popWindow.setOutsideTouchable(isOutsideTouch);//设置外部可点击
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setClippingEnabled(false);

        popWindow.setAnimationStyle(R.style.popwindowAnim);

        // Centered on the screen, then shifted 100 px down by the y offset.
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 100);
        darkenBackground(mWindow, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity; without this listener the host window would stay dimmed
                // after the popup closes.
                darkenBackground(mWindow, 1f);
            }
        });
        return popWindow;

    }

    public static PopupWindow topPopWindow(final Context context, final Window window, View view, boolean isFocusable, boolean isOutsideTouch) {

        int[] size = WindowUtils.getScreenSize(context);
        int screenWidth = size[0];//获取宽度
        int screenHeight = size[1];//获取高度
        // The banner is a tenth of the screen height, for example 192 px on a 1920 px screen.
        int yOffset = screenHeight * 1 / 10;
        final PopupWindow popWindow = new PopupWindow(view, screenWidth, yOffset);
        popWindow.setBackgroundDrawable(new BitmapDrawable()); //设置popupwindow外部可点击
        popWindow.setFocusable(isFocusable); //设置是否获取焦点
        popWindow.setTouchable(true);//设置为true，会拦截touch事件
        popWindow.setOutsideTouchable(isOutsideTouch);//设置外部可点击
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setClippingEnabled(false);
        popWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 2秒后自动关闭
        CountDownTimer timer = new CountDownTimer(2000, 10) {

            // Ticks are ignored; only the end of the 2000 ms countdown matters.
            @Override

            public void onTick(long millisUntilFinished) {

            }

            @Override

            public void onFinish() {

                // The timer is never cancelled, so this dismiss and the "dismiss" event happen on
                // every countdown, even if the user already closed the banner.
                popWindow.dismiss();
                YpEvent event = new YpEvent();
                event.setType("dismiss");
                EventBus.getDefault().post(event);

            }

        };

        timer.start();
        return popWindow;
    }

    /**
     * Full-screen form anchored to the bottom. The view must contain the sure button and the four
     * EditText ids looked up below, because each is used without a null check.
     */
    public static PopupWindow addressPopWindow(final Context context, final Window mWindow, View view, boolean isFocusable, boolean isOutsideTouch, final GetAddressRequestOut getAddressRequestOut) {

        int[] size = WindowUtils.getScreenSize(context);
        int screenWidth = size[0];//获取宽度
        int screenHeight = size[1];//获取高度

        final PopupWindow popWindow = new PopupWindow(view, screenWidth, screenHeight);
        popWindow.setBackgroundDrawable(new BitmapDrawable()); //设置popupwindow外部可点击
        popWindow.setFocusable(isFocusable); //设置是否获取焦点
        popWindow.setTouchable(true);//设置为true，会拦截touch事件
        popWindow.setOutsideTouchable(isOutsideTouch);//设置外部可点击
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setClippingEnabled(false);
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        darkenBackground(mWindow, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(mWindow, 1f);
            }
        });
        final Button button = (Button) view.findViewById(R.id.sure);
        final EditText etName = (EditText) view.findViewById(R.id.et_user_name);
        final EditText etPhone = (EditText) view.findViewById(R.id.et_user_phone);
        final EditText etAddress = (EditText) view.findViewById(R.id.et_user_address);
        final EditText etDetailAddress = (EditText) view.findViewById(R.id.et_user_detail_address);
        etAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on a fixed default province, city and district, and takes its
                // data from getVds() of the address response that was passed in.
                MyCityPicker mycityPicker = new MyCityPicker.Builder(context)
                        .textSize(18)
                        .title("地址选择")
                        .titleBackgroundColor("#FFFFFF")
                        .confirTextColor("#696969")
                        .cancelTextColor("#696969")
                        .dataSource(getAddressRequestOut.getVds())
                        .province("山东省")
                        .city("济南市")
                        .district("历下区")
                        .textColor(Color.parseColor("#000000")).provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .onlyShowProvinceAndCity(false)
                        .build();
                mycityPicker.show();
                mycityPicker.setOnCityItemClickListener(new MyCityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        // Reads the first three selected values and writes them to the field as
                        // province-city-district.
                        String province = citySelected[0];
                        String city = citySelected[1];
                        String district = citySelected[2];
                        etAddress.setText(province + "-" + city + "-" + district);
                    }
                });

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check returns silently when it fails, so the user gets no message. The
                // popup also stays open after a successful submit, because this button never
                // dismisses it.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name))
                    return;
                String phone = etPhone.getText().toString().trim();
                // The trimmed phone number must pass CheckUtil.isMobile.
                if (!CheckUtil.isMobile(phone))
                    return;
                String address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address))
                    return;
                String detailAddress = etDetailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(detailAddress)) return;
                YpEvent event = new YpEvent();
                event.setType("popwindow");
                event.setName(name);
                event.setPhone(phone);
                // The region and the detail address are joined with no separator between them.
                event.setAddress(address + detailAddress);
                EventBus.getDefault().post(event);
            }
        });


        return popWindow;
    }

    /**
     * 通过修改背景的alpha 属性变暗
     *
     * @param alpha
     */
    public static void darkenBackground(Window mWindow, Float alpha) {
        // The alpha applies to the whole host window: 0.5 dims it and 1 restores it.
        // FLAG_DIM_BEHIND stays set after the window is restored.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = alpha;
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mWindow.setAttributes(lp);
    }

    private CityInfoBean selectCity;
    private ProvinceInfoBean selectProvince;
    private DistrictInfoBean selectDistrict;

}
