package cn.com.solvovex.unicornaged.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.ui.dbquery.DbQueryActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The workbench's "代办查询" tile lists the agency checks the user made for others, as the back end
 * recorded them; a search for someone not checked empties the list and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DbQueryTest {

    /**
     * Posted as checked, so it must be listed.
     */
    private static final String CHECKED = "370102194503150036";
    /**
     * Never posted, so a search for it finds nothing.
     */
    private static final String NOT_CHECKED = "110101194001010020";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void agencyChecksAreListedAndASearchReplacesTheList() throws Exception {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // Has to follow logging on, because the request reads the token CookieManager holds for
        // that user.
        agencyCheck(CHECKED);

        Screens.tapMoreTile(home.get(), "代办查询");
        DbQueryActivity screen = Screens.open(DbQueryActivity.class).get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        assertTrue("the check from the back end", AppHarness.pumpUntil(
                () -> Screens.labels(screen, R.id.rv_list, R.id.tv_card).contains(CHECKED), 20000));
        // Finds the row whose tv_card shows the checked ID, so that the next line reads that row's
        // own tv_result.
        int row = Screens.labels(screen, R.id.rv_list, R.id.tv_card).indexOf(CHECKED);
        assertEquals("审核中", ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.tv_result)).getText().toString());

        EditText query = screen.findViewById(R.id.et_query);
        query.setText(NOT_CHECKED);
        // Fires the search action directly, as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A count of zero means the earlier rows were replaced, not kept.
        assertTrue(AppHarness.pumpUntil(() -> list.getAdapter().getItemCount() == 0, 20000));
        // The toast tells the user that the empty list means no data.
        assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }

    /** What the agency certification (done on the device, with the person's face) leaves at the back end. */
    static void agencyCheck(String sfzhm) throws Exception {
        // Posts sfzhm as a form field, with the current token in the Cookie header, the same way
        // ShopSteps.secure builds its requests.
        Request request = new Request.Builder()
                .url(AppHarness.backend().getBaseUrl() + "unicorn_aged/secure/business/personAudit")
                .header("Cookie", "TOKEN=" + CookieManager.getShortToken())
                .post(new FormBody.Builder().add("sfzhm", sfzhm).build())
                .build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // The call counts as done only if the JSON body holds errorcode "0"; any other answer
            // fails the calling test right here.
            assertTrue(r.body().string().contains("\"errorcode\":\"0\""));
        }
    }
}
