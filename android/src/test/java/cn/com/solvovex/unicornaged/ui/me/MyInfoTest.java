/*
 * Logs on, opens "我的账号" from the Me tab and checks the title, phone number and nickname it shows.
 * It taps the nickname and phone rows and checks that each starts its screen. It then opens the
 * avatar sheet, checks the album pick request, and answers that request with a real PNG file
 * written to the cache folder. The test waits for the success toast and fetches the new photo URL
 * to check that the back end serves the picture.
 */
package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.modifynickname.ModifyNickNameActivity;
import cn.com.solvovex.unicornaged.ui.modifyphone.ModifyPhoneActivity;
import cn.com.solvovex.unicornaged.ui.myinfo.MyInfoActivity;
import cn.com.solvovex.unicornaged.utils.PhotoUtils;

/**
 * "我的账号" from the Me tab: it shows the logged-on user, opens the nickname and phone screens, and a
 * picture picked from the album becomes the user's avatar at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void myInfoShowsTheUserAndAPickedPictureBecomesTheAvatar() throws Exception {
        ActivityController<MainActivity> main = Screens.logOn();
        main.get().findViewById(R.id.menu_mine).performClick();
        // The wait's result is not checked. It only gives the Me tab up to 5 seconds before its
        // row is tapped.
        AppHarness.pumpUntil(() -> main.get().findViewById(R.id.rl_mine) != null, 5000);
        main.get().findViewById(R.id.rl_mine).performClick();
        ActivityController<MyInfoActivity> screen = Screens.open(MyInfoActivity.class);
        MyInfoActivity info = screen.get();
        assertEquals("我的账号", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        // This is the phone number the screen is expected to show for the account Screens.logOn()
        // uses.
        assertEquals("13800000000", ((TextView) info.findViewById(R.id.tv_phone_num)).getText().toString());
        // The nickname is compared with the saved user state, not with a fixed string.
        assertEquals(UserInfo.getNickname(), ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());

        info.findViewById(R.id.rl_nick_name).performClick();
        // The info screen stays open, so the phone row below is tapped on the same screen.
        assertNotNull(AppHarness.awaitStarted(ModifyNickNameActivity.class, 5000));
        info.findViewById(R.id.rl_phone_num).performClick();
        assertNotNull(AppHarness.awaitStarted(ModifyPhoneActivity.class, 5000));

        info.findViewById(R.id.rl_icon).performClick();
        // This is the sheet that the icon tap just showed.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_pick).performClick();
        // This takes the next request started for a result, which the pick tap is expected to be.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(PhotoUtils.REQUEST_PICK, pick.requestCode);

        // A real 640×480 PNG is written, with one pixel set to 0x336699, so the upload has an
        // actual image to read.
        File picture = new File(info.getCacheDir(), "album-picture.png");
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x336699);
        ImageIO.write(image, "png", picture);
        // The pick request is answered with RESULT_OK and the file's Uri, as an album app would
        // return.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload is asynchronous, so the test waits up to 20 seconds for the success toast.
        assertTrue("avatar uploaded", AppHarness.pumpUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        String url = UserInfo.getPhotoUrl();
        assertTrue(url, url.startsWith(AppHarness.backend().getBaseUrl() + "unicorn_aged/files/photo-"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A 200 response with a non-empty body shows the uploaded picture is served at the saved
        // URL.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue("the stand-in keeps the picture", in.readAllBytes().length > 0);
        }
        // Both screens are destroyed, the info screen first, so nothing is left running for later
        // tests.
        screen.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
