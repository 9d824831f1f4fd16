/*
 * Registers a new user with a code read from the back end, logs on as that user, starts
 * certification from the home tile, then drives the certification type chooser, the camera
 * hand-off and the upload screen. The camera is not run: its EXTRA_OUTPUT URI is read from the
 * started intent and a small JPEG is written to the matching file before an OK result is
 * delivered. tearDown empties FileProvider's static path cache so the next test's files are not
 * resolved against this test's directories.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.certification.CertificateActivity;
import cn.com.solvovex.unicornaged.ui.certification.CertificateTypeActivity;
import cn.com.solvovex.unicornaged.ui.certification.UploadImageActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.register.RegisterActivity;

/**
 * A newly registered user starts the certification from the home page, chooses the photo way and
 * uploads the camera's picture; the stand-in keeps it for review.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * The new user's identity number and phone are used both to register and to log on, and the
     * phone is also the key for reading the SMS code from the back end.
     */
    private static final String ID_CARD = "11010519491231002X";
    private static final String PHONE = "13700000009";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    /**
     * FileProvider keeps the directories of the first test that asked it for a camera file; each
     * test has its own, so the next test's files would be outside them.
     */
    @After
    public void tearDown() throws Exception {
        // sCache is a private static map, so it is read by reflection; it is locked on its own
        // instance while being emptied.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Test
    public void newUserUploadsACertificationPhoto() throws Exception {
        ActivityController<RegisterActivity> registering = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = registering.get();
        View form = register.findViewById(android.R.id.content);
        field(form, "姓名").setText("王五");
        field(form, "身份证号").setText(ID_CARD);
        field(form, "手机号").setText(PHONE);
        // Asking for the code makes the back end issue it; the snackbar wait below confirms it was
        // sent before smsCode is read.
        clickText(form, "获取验证码");
        stubs.backend.BackendServer backend = AppHarness.backend();
        assertTrue("code sent", AppHarness.pumpUntil(() -> "验证码已发送".equals(AppHarness.snackbarText(register)), 20000));
        field(form, "验证码").setText(backend.smsCode(PHONE));
        field(form, "密码").setText(AppHarness.PASSWORD);
        field(form, "确认密码").setText(AppHarness.PASSWORD);
        // A successful registration finishes RegisterActivity, which is what the wait checks; the
        // snackbar text goes into the message if it does not.
        clickText(form, "注册");
        assertTrue("registered and logged on: " + AppHarness.snackbarText(register),
                AppHarness.pumpUntil(register::isFinishing, 20000));

        ActivityController<MainActivity> home = Screens.logOnToHome(ID_CARD, AppHarness.PASSWORD);
        Screens.tapTile(home.get(), "资格认证");
        Intent cert = AppHarness.awaitStarted(CertificateActivity.class, 10000);
        // The home tile must start CertificateActivity with the certification type zgrz.
        assertEquals("zgrz", cert.getStringExtra("rzlx"));

        // the certification type page as the form opens it once the stand-in has checked the user
        Intent type = new Intent(AppHarness.app(), CertificateTypeActivity.class)
                .putExtra("sbszdqList", "110000").putExtra("rzlx", "zgrz").putExtra("IDCard", ID_CARD)
                .putExtra("name", "王五").putExtra("code", "110105").putExtra("provincename", "北京市")
                .putExtra("cityname", "北京市").putExtra("districtname", "朝阳区").putExtra("detailAddress", "幸福路1号");
        // Camera and storage permissions are granted before the chooser is built, so its commit
        // can go straight to the camera.
        shadowOf(AppHarness.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CertificateTypeActivity> choosing = Robolectric.buildActivity(CertificateTypeActivity.class, type).setup();
        CertificateTypeActivity chooser = choosing.get();
        ((CheckBox) chooser.findViewById(R.id.cb_solvovex)).setChecked(false);
        chooser.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择认证方式", ShadowToast.getTextOfLatestToast());

        ((CheckBox) chooser.findViewById(R.id.cb_solvovex)).setChecked(true);
        // A short pause lets the checked state take effect before commit is touched again.
        AppHarness.pumpUntil(() -> false, 200);
        chooser.findViewById(R.id.btn_commit).performClick();
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is placed where this test expects the URI to resolve: a camera folder under
        // the external cache, or the internal cache when there is no external one, named by the
        // URI's last path segment.
        File dir = chooser.getExternalCacheDir() != null ? chooser.getExternalCacheDir() : chooser.getCacheDir();
        photo(new File(new File(dir, "camera"), out.getLastPathSegment()));
        // The result carries no data, since the picture is read from the file already written at
        // the output URI.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);

        ActivityController<UploadImageActivity> uploading = Screens.open(UploadImageActivity.class);
        UploadImageActivity upload = uploading.get();
        upload.findViewById(R.id.btn_next_upload).performClick();
        assertTrue("photo kept by the stand-in: " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "王五的认证照片已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The upload screen finishes once the submission toast has appeared.
        assertTrue(upload.isFinishing());
        // Every controller made in the test is shut down, including the registration screen that
        // already finished.
        uploading.pause().stop().destroy();
        choosing.pause().stop().destroy();
        registering.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** The camera's picture: a plain JPEG at the file the app asked for. */
    private static void photo(File file) throws IOException {
        // Parent folders are made first, since the camera folder may not exist yet; a 64 by 64
        // grey bitmap at JPEG quality 90 gives a small readable picture, and try-with-resources
        // closes the stream even if compress fails.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff808080);
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    private static EditText field(View v, String hint) {
        // Depth-first search of the view tree for the first EditText whose hint equals the given
        // text; it returns null when none matches.
        if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static void clickText(View v, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // labels can match too; only the first Button among the matches is clicked, and an
        // AssertionError is thrown when there is none.
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View f : found) {
            if (f instanceof android.widget.Button) {
                f.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
