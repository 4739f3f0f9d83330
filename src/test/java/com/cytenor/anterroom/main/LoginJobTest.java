package com.cytenor.anterroom.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** M3 log in with account and password, M5 the bootstrap, T1 the home tabs, M4 automatic login, M10 log out. */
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
        MainActivity main = host.loginAs("13800138001", "secret1");
        assertEquals("13800138001", GlobalData.getInstace().user.getMobilePhone());
        assertTrue(GlobalData.getInstace().userRoles.size() > 0);
        main.findViewById(R.id.rlt_tab_mine).performClick();
        host.waitUntil(() -> main.mCurrentIndex == 4, 5000);
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndStays() throws Exception {
        host.registerUser("13800138000", "secret1");
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong-password");
        login.onLogin(null);
        host.waitUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(host.current() == login);
        assertFalse(GlobalData.getInstace().isLogined);
    }

    @Test
    public void theRememberedPhoneLogsInWithoutTyping() throws Exception {
        host.loginAs("13800138002", "secret1");
        host.current().finish();
        GlobalData.setmGlobalData(null);
        host.launch();
        host.waitFor(MainActivity.class);
        assertEquals("13800138002", GlobalData.getInstace().user.getMobilePhone());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() throws Exception {
        MainActivity main = host.loginAs("13800138003", "secret1");
        main.findViewById(R.id.rlt_tab_mine).performClick();
        host.waitUntil(() -> main.findViewById(R.id.llt_setting) != null && main.findViewById(R.id.llt_setting).isShown(), 5000);
        main.findViewById(R.id.llt_setting).performClick();
        SettingActivity setting = host.waitFor(SettingActivity.class);
        setting.findViewById(R.id.setting_btn_quit).performClick();
        clickText(ShadowDialog.getLatestDialog(), setting.getString(R.string.quit_account));
        host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("loginout", false));
        assertFalse(GlobalData.getInstace().isLogined);
    }

    static void clickText(Dialog dialog, String text) {
        assertTrue(click(dialog.getWindow().getDecorView(), text));
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
