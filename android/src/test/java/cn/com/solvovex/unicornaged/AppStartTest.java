/*
 * Drives the app from its launcher through splash, log-in and the main screen against
 * BackendServer on loopback, using AppHarness to reset static app state before each test and to
 * pump the main looper until what a test waits for happens. Log-in goes through the real
 * LoginActivity with the harness's seed identity card. Token tests change the server's short-token
 * lifetime and the stored tokens to force renewal or a return to log-in. queryMessageUnread sends
 * a secure call directly and catches its outcome in a one-slot array, and helpers find started
 * intents and the fragments of the main screen's tabs.
 */
package cn.com.solvovex.unicornaged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model.GetMyBrDeviceIDIn;
import cn.com.solvovex.unicornaged.httpcalls.querymessage.QueryMessageUnreadCall;
import cn.com.solvovex.unicornaged.httpcalls.querymessage.QueryMessageUnreadOut;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.fragment.GDMapFragment;
import cn.com.solvovex.unicornaged.ui.main.fragment.GDMapPresenter;
import cn.com.solvovex.unicornaged.ui.main.fragment.IGDMapView;
import cn.com.solvovex.unicornaged.ui.main.fragment.MeFragment;
import cn.com.solvovex.unicornaged.ui.main.home.fragment.HomeFragment;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;
import cn.com.solvovex.unicornaged.ui.reactnative.RNCommunityFragment;
import cn.com.solvovex.unicornaged.ui.splash.SplashActivity;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The app from its launcher to the main screen, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts logged out, pointed at the test back end, with no intents recorded and
        // with the app's static HTTP, click and snackbar state reset.
        AppHarness.freshApp();
    }

    @Test
    public void launcherStartsAtSplashAndReachesLogin() {
        // The launcher intent the manifest declares must name the splash screen.
        Intent launch = AppHarness.app().getPackageManager().getLaunchIntentForPackage(AppHarness.app().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Denying location and storage is what lets the splash move on; with no answer it stays
        // put.
        AppHarness.denyLocation(splash.get());
        assertNotNull("login screen", AppHarness.awaitStarted(LoginActivity.class, 20000));
        // Logged out, the splash must go to log-in and never to the main screen.
        assertNull("no main screen before log-in", findStarted(MainActivity.class));
    }

    @Test
    public void aFailedConfigRequestAtTheSplashStillGoesOnToLogin() {
        // The config request goes to an address the test expects to fail, yet log-in must still
        // open.
        InitConfigInfo.setServeraddress("http://127.0.0.1:9/");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.denyLocation(splash.get());
        assertNotNull("login screen", AppHarness.awaitStarted(LoginActivity.class, 20000));
    }

    @Test
    public void theLoginCheckStoresTheIntegralFlag() {
        logIn(AppHarness.PASSWORD);
        assertNotNull(AppHarness.awaitStarted(MainActivity.class, 20000));
        // the flag an earlier log-on left; the stand-in's login check answers "0"
        UserInfo.setIntegralflag("1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHarness.denyLocation(splash.get());
        // Only the login check the splash runs can turn the flag back to 0, so the wait proves
        // that the check ran and stored the reply.
        assertTrue(AppHarness.pumpUntil(() -> "0".equals(UserInfo.getIntegralflag()), 20000));
    }

    @Test
    public void leavingTheSplashWhileItsConfigIsLoadingEndsIt() throws Exception {
        // a server that takes the connection and never answers
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            InitConfigInfo.setServeraddress("http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            AppHarness.denyLocation(splash.get());
            // the config request goes out a second after the splash asked for location
            AppHarness.pumpUntil(() -> false, 3000);
            // The splash is destroyed while its config request is still waiting on a socket that
            // never answers.
            splash.pause().stop().destroy();
            AppHarness.pumpUntil(() -> false, 2000);
            // After the splash is gone, a late end of its request must not open log-in.
            assertNull("no screen after the splash has gone", findStarted(LoginActivity.class));
        }
    }

    @Test
    public void loginWithAnExistingAccountOpensMainWithItsTabs() {
        LoginActivity login = logIn(AppHarness.PASSWORD);
        Intent main = AppHarness.awaitStarted(MainActivity.class, 20000);
        assertNotNull("main screen after log-in: " + AppHarness.snackbarText(login), main);
        // A successful log-in finishes the login screen as well as starting the main one.
        assertTrue(login.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        // Half a second of looper time lets the tab pages be added before they are counted.
        AppHarness.pumpUntil(() -> false, 500);
        BottomNavigationView tabs = activity.findViewById(R.id.bnv_main);
        assertEquals(5, tabs.getMenu().size());
        // One fragment per tab sits in the page container, all five created up front and shown or
        // hidden by the tabs.
        assertEquals(5, tabPages(activity).size());
        int[] tabIds = {R.id.menu_home, R.id.menu_life, R.id.menu_mall, R.id.menu_map, R.id.menu_mine};
        Class<?>[] pages = {HomeFragment.class, RNCommunityFragment.class, MallFragment.class, GDMapFragment.class, MeFragment.class};
        for (int i = 0; i < tabIds.length; i++) {
            tabs.setSelectedItemId(tabIds[i]);
            // Switching tabs is applied on a later looper turn, so the looper is driven before the
            // pages are checked.
            AppHarness.pumpUntil(() -> false, 200);
            Fragment shown = null;
            for (Fragment f : tabPages(activity)) {
                if (!f.isHidden()) {
                    // More than one visible page in the container would fail here; switching must
                    // hide the page that was shown before.
                    assertNull("one page at a time", shown);
                    shown = f;
                }
            }
            assertNotNull(shown);
            assertEquals(pages[i], shown.getClass());
            assertNotNull(shown.getView());
            if (i == 0) {
                // the home modules come from https://api.example/..., i.e. the stand-in's TLS listener
                androidx.recyclerview.widget.RecyclerView common = shown.getView().findViewById(R.id.rv_common);
                // The home list fills only once the module request answers, so this waits for at
                // least one item.
                assertTrue("home modules from the back end",
                        AppHarness.pumpUntil(() -> common.getAdapter().getItemCount() > 0, 20000));
            }
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void anUnreadMessageShowsTheHomeTabsDot() {
        logIn(AppHarness.PASSWORD);
        Intent main = AppHarness.awaitStarted(MainActivity.class, 20000);
        assertNotNull("main screen after log-in", main);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // the account's welcome message is still unread
        assertTrue("unread count from the back end", AppHarness.pumpUntil(() -> "1".equals(UserInfo.getUnread()), 20000));
        // The dot on the home tab becomes visible once the unread count is stored.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.fl_home).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = logIn("wrong99");
        Button button = login.findViewById(R.id.btn_login);
        // The error arrives as a snackbar once the server's reply comes back.
        assertTrue(AppHarness.pumpUntil(() -> AppHarness.snackbarText(login) != null, 20000));
        assertEquals("账号或密码错误", AppHarness.snackbarText(login));
        // A failed log-in must leave the button enabled so the user can try again.
        assertTrue("the button can be pressed again", button.isEnabled());
        assertNull(findStarted(MainActivity.class));
    }

    @Test
    public void expiredShortTokenIsRenewedAndTheCallRetried() throws Exception {
        // With a 300 ms lifetime the short token issued at log-in expires almost at once.
        AppHarness.backend().setShortTokenTtlMillis(300);
        logIn(AppHarness.PASSWORD);
        assertNotNull(AppHarness.awaitStarted(MainActivity.class, 20000));
        // The lifetime goes back to 30 minutes before the next call, so the renewed token stays
        // valid through the retry.
        AppHarness.backend().setShortTokenTtlMillis(30L * 60 * 1000);
        String expired = CookieManager.getShortToken();
        // Sleeping 400 ms, longer than the 300 ms lifetime, makes sure the stored token has
        // expired.
        Thread.sleep(400);

        final Object[] result = queryMessageUnread();
        assertTrue(AppHarness.pumpUntil(() -> result[0] != null, 20000));
        assertTrue("reply: " + result[0], result[0] instanceof QueryMessageUnreadOut);
        // A successful reply with a different stored short token shows the token was renewed and
        // the call sent again.
        assertNotEquals(expired, CookieManager.getShortToken());
    }

    @Test
    public void expiredLongTokenSendsTheUserBackToLogin() {
        logIn(AppHarness.PASSWORD);
        assertNotNull(AppHarness.awaitStarted(MainActivity.class, 20000));
        assertTrue(UserInfo.hasLogin());
        // Both tokens are replaced by values the server does not know, so renewal fails as well.
        CookieManager.setShortToken("no-such-short-token");
        CookieManager.setLongToken("no-such-long-token");

        final Object[] result = queryMessageUnread();
        Intent login = AppHarness.awaitStarted(LoginActivity.class, 20000);
        assertNotNull("back to log-in", login);
        // Log-in is opened with CLEAR_TASK, dropping the screens of the signed-in session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AppHarness.pumpUntil(() -> result[0] != null, 5000));
        // The pending call ends through onCancel, not onError, and the user is marked logged out.
        assertEquals("cancel", result[0]);
        assertFalse(UserInfo.hasLogin());
    }

    @Test
    public void mapPagesFailedDeviceInfoRequestReachesItsOwnCallback() {
        // The device-info request is sent to an address expected to fail.
        InitConfigInfo.setServeraddress("http://127.0.0.1:9/");
        java.util.List<String> calls = new java.util.ArrayList<>();
        // A dynamic proxy stands in for the map view and records the name of every view method the
        // presenter calls.
        IGDMapView view = (IGDMapView) java.lang.reflect.Proxy.newProxyInstance(IGDMapView.class.getClassLoader(),
                new Class<?>[]{IGDMapView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        new GDMapPresenter(view).getMyBrDeviceInfo(new GetMyBrDeviceIDIn());
        assertTrue(AppHarness.pumpUntil(() -> !calls.isEmpty(), 20000));
        // Exactly one call, to the device-info failure method, and no other view method.
        assertEquals(java.util.Arrays.asList("onGetMyBrDeviceInfoFail"), calls);
    }

    /** Sends a secure call (queryMessageUnread); its reply, error text or "cancel" lands in the array's slot. */
    private static Object[] queryMessageUnread() {
        // A one-element array lets the anonymous callback store its outcome where the test can
        // poll it, since a local variable captured by the callback cannot be assigned.
        final Object[] result = new Object[1];
        new QueryMessageUnreadCall().params(new RequestInBase()).build(new RequestCallBack<QueryMessageUnreadOut>() {
            @Override
            public void onSuccess(QueryMessageUnreadOut out, String msg, Response<ResponseBody> response) {
                result[0] = out;
            }

            @Override
            public void onError(String msg, Throwable t) {
                result[0] = msg;
            }

            @Override
            public void onCancel() {
                result[0] = "cancel";
            }
        }).call();
        return result;
    }

    /** The pages of the main screen's tabs: the fragments in its page container. */
    private static java.util.List<Fragment> tabPages(MainActivity activity) {
        java.util.List<Fragment> pages = new java.util.ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments hosted in the page container count as tab pages; other fragments of
            // the activity are skipped.
            if (f.getId() == R.id.fl_fragment) {
                pages.add(f);
            }
        }
        return pages;
    }

    private static LoginActivity logIn(String password) {
        // A new LoginActivity per log-in, with the seed identity card as the account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(AppHarness.ID_CARD);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The click only starts the request; callers pump the looper to see its outcome.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Looks through every intent started so far, unlike awaitStarted it does not wait, and answers
     * null when none names the activity.
     */
    private static Intent findStarted(Class<?> activity) {
        for (Intent i : AppHarness.startedSoFar()) {
            if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
