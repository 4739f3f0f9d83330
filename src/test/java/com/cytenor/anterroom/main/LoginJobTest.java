/*
 * Robolectric tests cover signing in, staying signed in across a restart, signing out, and the
 * update check at launch. Each test has its own Host. Users are logged in through host.loginAs or
 * typed into LoginActivity, and results are read from GlobalData, toasts, dialogs and the shadowed
 * DownloadManager. release is public and static so MineScreensJobTest can reuse it: it adds a
 * product file row to the backend, newer than, equal to or forced against the installed 1.0.0.
 */
package com.cytenor.anterroom.main;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with account and password, the bootstrap, the home tabs, automatic login, log out, update the app. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void logsInAndOpensTheHomeTabs() throws Exception {
        // GlobalData must hold the signed-in phone and at least one role. Then the mine tab must
        // become index 4.
        MainActivity main = host.loginAs("13800138001", "secret1");
        assertEquals("13800138001", GlobalData.getInstace().user.getMobilePhone());
        assertTrue(GlobalData.getInstace().userRoles.size() > 0);
        Host.tap(main, R.id.rlt_tab_mine);
        host.waitUntil(() -> main.mCurrentIndex == 4, 5000);
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndStays() throws Exception {
        // The account exists, so the failure comes from the password alone.
        host.registerUser("13800138000", "secret1");
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong-password");
        Host.tap(login, login.getString(R.string.login));
        // The toast text the test waits for is the server's error message for a bad password.
        host.waitUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The login screen stays current and GlobalData records no login.
        assertTrue(host.current() == login);
        assertFalse(GlobalData.getInstace().isLogined);
    }

    @Test
    public void theRememberedPhoneLogsInWithoutTyping() throws Exception {
        host.loginAs("13800138002", "secret1");
        // No value in the im_simple_data preferences equals the password.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("im_simple_data", Context.MODE_PRIVATE).getAll().containsValue("secret1"));
        host.current().onBackPressed();  // the back key leaves the app; its process ends
        // Clearing GlobalData drops the app's in-memory login, so the next launch must rebuild the
        // user from what was stored.
        GlobalData.setmGlobalData(null);
        host.launch();
        // The launch reaches MainActivity with nothing typed on a login screen.
        host.waitFor(MainActivity.class);
        assertEquals("13800138002", GlobalData.getInstace().user.getMobilePhone());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() throws Exception {
        MainActivity main = host.loginAs("13800138003", "secret1");
        Host.tap(main, R.id.rlt_tab_mine);
        // The setting item is tapped only once the mine tab's view holding it exists and is shown.
        host.waitUntil(() -> main.findViewById(R.id.llt_setting) != null && main.findViewById(R.id.llt_setting).isShown(), 5000);
        Host.tap(main, R.id.llt_setting);
        SettingActivity setting = host.waitFor(SettingActivity.class);
        Host.tap(Host.scrolledTo(setting.findViewById(R.id.setting_btn_quit)));
        // Signing out takes two steps: the menu item, then the positive button of the AlertDialog
        // it shows.
        Host.tapDialogItem(setting.getString(R.string.quit_account));
        host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        LoginActivity login = host.waitFor(LoginActivity.class);
        // The login screen opened by signing out carries the loginout extra set to true.
        assertTrue(login.getIntent().getBooleanExtra("loginout", false));
        assertFalse(GlobalData.getInstace().isLogined);
    }

    /** The publisher releases a version of the app (its file rows on the backend). */
    public static void release(Host host, String version, int forced) throws Exception {
        // The update tests read back these fields: ProductVersion in the dialog, IsForceUpdate 1
        // for a forced release, and FileDownloadUrl as the apk name the download URI ends with.
        host.call("HJProductFileService/addProductFile", new JSONObject().put("row", new JSONObject().put("ProductCode", "11001")
                .put("OsType", 2).put("VersionKind", 1).put("ProductVersion", version).put("IsForceUpdate", forced)
                .put("FileDownloadUrl", "anterroom_V" + version + ".apk").put("UpdateLog", "Faster sync").put("VersionFeatures", "")));
    }

    @Test
    public void aReleaseNumberedByMajorAndMinorOnlyStillLetsTheUserLogIn() throws Exception {
        release(host, "1.0", 0);  // the installed app is 1.0.0
        // The test passes if loginAs completes with a 1.0 release on the backend.
        host.loginAs("13800138004", "secret1");
    }

    @Test
    public void aForcedNewVersionIsDownloadedAndInstalledFromTheLoginScreen() throws Exception {
        release(host, "1.2.0", 1);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/earlier.bin")));  // as a phone's, its ids are past 0
        host.launch();
        host.waitFor(LoginActivity.class);
        host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.2.0", ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
        assertEquals("1.0.0", ((TextView) dialog.findViewById(R.id.current_version)).getText().toString());
        // The close control is not shown for a forced release.
        assertFalse(dialog.findViewById(R.id.close).isShown());

        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Two requests are expected: the one queued by the test above and the app's own download.
        host.waitUntil(() -> shadowOf(downloads).getRequestCount() == 2, 5000);
        assertTrue(dialog.isShowing());  // a forced update leaves no way past it
        Cursor queued = downloads.query(new DownloadManager.Query());
        long id = -1;
        while (queued.moveToNext()) id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));  // the app's, last
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // The URI ends with the release's FileDownloadUrl under a files/ path.
        assertTrue(shadowOf(request).getUri().toString().endsWith("files/anterroom_V1.2.0.apk"));

        // the download finishes and the system says so
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast names the app's download id, as the system's would.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper runs the broadcast's receiver before the next started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent is a view of the downloaded file with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
