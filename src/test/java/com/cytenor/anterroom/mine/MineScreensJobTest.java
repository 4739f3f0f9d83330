/*
 * Robolectric tests exercise the mine tab and its settings. They cover the avatar flow from album
 * pick through clipping to the saved face image, the recommend screen's QR popup, clearing the
 * cache and opening the blacklist, and the settings version check. Each test logs in a different
 * phone through mineTab and taps down to the screen it needs. The version tests add a release with
 * LoginJobTest.release and compare it with the installed 1.0.0. They expect the latest-version
 * toast when the release is not newer, and an update dialog when it is.
 */
package com.cytenor.anterroom.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.BlackContactsActivity;
import com.cytenor.anterroom.contacts.activity.RecommendActivity;
import com.cytenor.anterroom.main.LoginJobTest;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.MyDetailInfoActivity;
import com.cytenor.anterroom.mine.activity.MyHeadImgActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;
import com.cytenor.anterroom.mine.clip.ClipHeaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change my avatar, recommend the app, settings: clean the cache, open the blacklist, check for a new version. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns only after index 4 is current, so the following taps hit the mine tab's views.
     */
    private MainActivity mineTab(String phone) throws Exception {
        MainActivity main = host.loginAs(phone, "secret1");
        Host.tap(main, R.id.rlt_tab_mine);
        host.waitUntil(() -> main.mCurrentIndex == 4, 5000);
        return main;
    }

    @Test
    public void changesMyAvatarWithAnAlbumPhoto() throws Exception {
        MainActivity main = mineTab("13800138301");
        Host.tap(main, R.id.rlt_mine_head);
        MyDetailInfoActivity detail = host.waitFor(MyDetailInfoActivity.class);
        Host.tap(detail, R.id.detail_head);
        MyHeadImgActivity head = host.waitFor(MyHeadImgActivity.class);
        Host.tap(head, R.id.btn_more);
        // The album item is chosen from the avatar screen's more menu, which then expects an
        // activity result.
        Host.tapDialogItem(head.getString(R.string.photo_albums));

        // A real PNG file is written so the clip screen has an 800 by 600 image to load.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.answer(head, new Intent().setData(Uri.fromFile(photo)));  // picked in the system's album
        ClipHeaderActivity clip = host.waitFor(ClipHeaderActivity.class);
        Host.tap(clip, R.id.btn_clip_ok);
        // The OK button finishes the clip screen at once.
        assertTrue(clip.isFinishing());

        // The clipped file's path comes from the data of the clip screen's result intent.
        String clipped = shadowOf(clip).getResultIntent().getData().getPath();
        // on a device the local path is under /storage and kept as it is; here it is read with the cloud prefix
        host.waitUntil(() -> GlobalData.getInstace().user.getFaceImage().endsWith(clipped), 10000);
        // The backend's user row is read by the signed-in user's id. Its FaceImage must end with
        // the clipped file's name.
        String stored = host.user(GlobalData.getInstace().user.getId()).getString("FaceImage");
        assertTrue(stored, stored.endsWith(new File(clipped).getName()));
    }

    @Test
    public void recommendsTheAppWithADownloadQr() throws Exception {
        MainActivity main = mineTab("13800138302");
        Host.tap(main, R.id.llt_recommend_friend);
        RecommendActivity recommend = host.waitFor(RecommendActivity.class);
        // The test runs with Constant.AppDownLoadUrl set to "download".
        assertEquals("download", Constant.AppDownLoadUrl);
        Host.tap(recommend, R.id.recommend_face_to_face_image);
        android.widget.PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(qr.isShowing());
        // The QR popup is showing and its image view holds a drawable.
        assertNotNull(((android.widget.ImageView) qr.getContentView().findViewById(R.id.qr_image)).getDrawable());
    }

    @Test
    public void cleansTheCacheAndOpensTheBlacklist() throws Exception {
        MainActivity main = mineTab("13800138303");
        // A 4096-byte file under the anterroom photo folder on external storage gives the cache a
        // size above zero before settings open.
        File photo = new File(Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo/old.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[4096]);
        Host.tap(main, R.id.llt_setting);
        SettingActivity settings = host.waitFor(SettingActivity.class);
        TextView cache = (TextView) settings.findViewById(R.id.clean_cache_text);
        // The size text is read before cleaning, to show afterwards that it was not already 0B.
        String before = cache.getText().toString();

        Host.tap(Host.scrolledTo(settings.findViewById(R.id.rlt_clean_cache)));
        // Accepting the dialog starts the clean, and the wait ends once the written file is
        // deleted.
        Host.confirmDialog();
        host.waitUntil(() -> !photo.exists(), 5000);
        assertEquals("0B", cache.getText().toString());
        assertFalse(before.equals("0B"));

        // The blacklist row has no id used here, so it is found by its shown label, scrolled to
        // and tapped.
        Host.tap(Host.scrolledTo(Host.shown(settings.getWindow().getDecorView(), settings.getString(R.string.mine_black_contacts))));
        host.waitFor(BlackContactsActivity.class);
    }

    @Test
    public void checksForANewVersionInTheSettings() throws Exception {
        MainActivity main = mineTab("13800138304");
        Host.tap(main, R.id.llt_setting);
        SettingActivity settings = host.waitFor(SettingActivity.class);
        View version = settings.findViewById(R.id.rlt_setting_version);
        Host.tap(Host.scrolledTo(version));
        // With no release on the backend, the check shows the latest-version toast.
        host.waitUntil(() -> settings.getString(R.string.latest_version_tip).equals(ShadowToast.getTextOfLatestToast()), 10000);

        // A 1.0.1 release, newer than the installed 1.0.0, is added, and the same row is tapped
        // again.
        LoginJobTest.release(host, "1.0.1", 0);
        Host.tap(version);
        host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
        // For a release that is not forced, close dismisses the dialog.
        Host.tap(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedNewVersionKeepsItsDialogInTheSettings() throws Exception {
        MainActivity main = mineTab("13800138306");
        // The release is added after logging in, so the dialog comes from the settings check.
        LoginJobTest.release(host, "1.0.1", 1);
        Host.tap(main, R.id.llt_setting);
        SettingActivity settings = host.waitFor(SettingActivity.class);
        Host.tap(Host.scrolledTo(settings.findViewById(R.id.rlt_setting_version)));
        host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs whatever the positive button posted before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A forced release keeps its dialog showing after the positive button.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aReleaseNumberedByMajorAndMinorOnlyIsNotNewerInTheSettings() throws Exception {
        MainActivity main = mineTab("13800138305");
        LoginJobTest.release(host, "1.0", 0);  // the installed app is 1.0.0
        Host.tap(main, R.id.llt_setting);
        SettingActivity settings = host.waitFor(SettingActivity.class);
        Host.tap(Host.scrolledTo(settings.findViewById(R.id.rlt_setting_version)));
        // A release numbered 1.0 is not taken as newer, so the check ends in the latest-version
        // toast.
        host.waitUntil(() -> settings.getString(R.string.latest_version_tip).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
