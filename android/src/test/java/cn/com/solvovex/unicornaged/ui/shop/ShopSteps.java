package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The steps the shop and seek-medical tests share: open a screen the app started, find a
 * view by its text, open an entry of the shop's "更多" menu, and ask the stand-in for a user's records
 * as the app would.
 */
final class ShopSteps {

    private ShopSteps() {
    }

    /** The first view under root (the root included) that is a TextView showing the text, else null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row (a direct child) that shows the text; else null, and the list scrolls on. */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        list.scrollBy(0, list.getHeight() / 2);
        return null;
    }

    /** Mall tab, "更多" button, the menu's entry of that name. */
    static void moreMenu(ActivityController<MainActivity> home, String entry) {
        home.get().findViewById(R.id.menu_mall).performClick();
        AppHarness.pumpUntil(() -> false, 300);
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) {
                f.getView().findViewById(R.id.iv_more_option).performClick();
            }
        }
        PopupWindow menu = shadowOf(AppHarness.app()).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.rv_mall_feature);
        assertTrue("menu entry " + entry, AppHarness.pumpUntil(() -> {
            View row = rowWith(entries, entry);
            if (row != null) {
                row.performClick();
            }
            return row != null;
        }, 5000));
    }

    /** The shop's answer to a GET of its API for the logged-on user. */
    static String mall(String path) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:11002/" + path)
                .header("Cookie", "TOKEN=" + CookieManager.getShortToken()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }

    /** The stand-in's answer to a secure API of the app for the logged-on user. */
    static String secure(String api, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder()
                .url(AppHarness.backend().getBaseUrl() + "unicorn_aged/secure/" + api)
                .header("Cookie", "TOKEN=" + CookieManager.getShortToken())
                .post(form.build())
                .build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }
}
