/*
 * Starts the video screen through the community bridge, GetSQLiteInfo, with a main screen already
 * open. The test checks that a broadcast receiver for the close action is registered while the
 * video screen is up. It closes the screen through the same bridge and destroys it, then checks
 * that no receiver for that action is left on the application.
 */
package cn.com.solvovex.unicornaged.ui.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.reactnative.GetSQLiteInfo;
import cn.com.solvovex.unicornaged.ui.reactnative.VideoActivity;

/**
 * The video screen that the community page's bridge opens (through the main screen) and closes
 * lets go of its close receiver when it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    /**
     * This is the broadcast action that hasReceiverForIntent looks up on the application's shadow.
     */
    private static final String CLOSE = "cn.com.solvovex.unicornaged.CLOSE_VIDEO_ACTIVITY";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void aClosedVideoScreenLeavesNoReceiverBehind() {
        ActivityController<MainActivity> home = Screens.logOn();
        GetSQLiteInfo bridge = new GetSQLiteInfo();
        bridge.startActivityVideo("{}");
        ActivityController<VideoActivity> video = Screens.open(VideoActivity.class);
        assertTrue(shadowOf(AppHarness.app()).hasReceiverForIntent(new Intent(CLOSE)));

        bridge.CloseVideoActivity();
        // Closing goes through a broadcast, so the test waits up to 5 seconds for the screen to
        // start finishing.
        assertTrue("closed", AppHarness.pumpUntil(() -> video.get().isFinishing(), 5000));
        // Destroy has to run before the check below, because that is when the receiver is expected
        // to be released.
        video.pause().stop().destroy();
        assertFalse(shadowOf(AppHarness.app()).hasReceiverForIntent(new Intent(CLOSE)));
        home.pause().stop().destroy();
    }
}
