/*
 * Robolectric tests of the memory album grid. One logs on, clears toasts, waits for the grid's
 * adapter and checks that loading showed no toast. The other opens the album with no one logged
 * on, confirms the adapter stays null, and then calls the upload-success callback directly to see
 * that it still shows its message.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.ImageGridActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;

/**
 * The memory album of a user who has no photos yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryPhotoTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins from the state freshApp sets up.
        AppHarness.freshApp();
    }

    @Test
    public void emptyAlbumLoads() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // Toasts are cleared just before the screen opens, so any toast found afterwards comes
        // from loading the album.
        ShadowToast.reset();
        ImageGridActivity album = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_recycler);
        // The latest toast goes into the failure message, so an error that loading shows as a
        // toast is visible when the wait runs out.
        assertTrue("album from the stand-in: " + ShadowToast.getTextOfLatestToast(),
                AppHarness.pumpUntil(() -> grid.getAdapter() != null, 20000));
        // Null means no toast at all has been shown since the reset.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }

    @Test
    public void uploadEndsWhileTheAlbumIsNotLoaded() {
        ShadowToast.reset();
        // With no one logged on the album's list does not load.
        ImageGridActivity album = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_recycler);
        // The condition never holds, so this call waits out its whole limit before the adapter is
        // checked.
        AppHarness.pumpUntil(() -> false, 2000);
        assertEquals(null, grid.getAdapter());
        ArrayList<PhotoBean> uploaded = new ArrayList<>();
        uploaded.add(new PhotoBean());
        // The callback is called straight from the test with one empty PhotoBean, so it runs while
        // the grid still has no adapter.
        album.onUploadMemoryPhotoTotalSuccess(uploaded);
        assertEquals("照片上传成功", ShadowToast.getTextOfLatestToast());
    }
}
