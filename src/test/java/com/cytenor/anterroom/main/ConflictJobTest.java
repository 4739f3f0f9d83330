/*
 * Logs the app in, then has the same account log in a second time through the backend and tells
 * the TIM manager that this user id is now on another device. The test then checks the app's
 * reaction. A conflict alert shows the connect_conflict text. The front screen carries a
 * "conflict" flag. The TIM identity is cleared. Once the dialog is confirmed, LoginActivity opens
 * with "loginout" and GlobalData is no longer logged in.
 */
package com.cytenor.anterroom.main;

import android.app.AlertDialog;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.tencent.TIMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forced offline when the same account logs in on another phone. */
@RunWith(RobolectricTestRunner.class)
public class ConflictJobTest {
    /**
     * Built fresh in setUp and stopped in tearDown, so each test starts from its own Host.
     */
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
    public void anotherPhonesLoginForcesThisOneOfflineBackToTheLoginScreen() throws Exception {
        MainActivity main = host.loginAs("13800138091", "secret1");
        // A second login with the same credentials, made directly against the service, yields the
        // TXUserId used for the other device's session.
        JSONObject elsewhere = (JSONObject) host.call("UserService/loginByAccount_2",
                new JSONObject().put("account", "13800138091").put("password", "secret1"));
        // The app reacts to this asynchronously, which is why the checks below wait rather than
        // assert at once.
        TIMManager.getInstance().loginOnOtherDevice(elsewhere.getString("TXUserId"));

        // Also requires isShowing, since the latest alert dialog may already have been dismissed;
        // gives up after 10000 ms.
        host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
        assertTrue(host.current().getIntent().getBooleanExtra("conflict", false));
        // The TIM identity is already cleared before the user confirms the dialog.
        assertNull(TIMManager.getInstance().getIdentification());

        // Only after this confirmation does the app move to the login screen.
        Host.confirmDialog();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("loginout", false));
        assertFalse(GlobalData.getInstace().isLogined);
    }
}
