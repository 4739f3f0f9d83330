/*
 * Starts the app with host.launch and drives the login screen's account flows: service discovery,
 * registration and profile completion, a refused verify code, and a password reset. Verify codes
 * are read from host.server after the app has asked for them, so each test waits until the server
 * has recorded one for that phone. Each test uses its own phone number and a fresh Host, which
 * tearDown stops.
 */
package com.cytenor.anterroom.main;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.activity.RegisterActivity;
import com.cytenor.anterroom.main.activity.RegisterConfirmActivity;
import com.cytenor.anterroom.main.activity.ResetPasswordSetPasswordActivity;
import com.cytenor.anterroom.mine.activity.RoleSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start and service discovery, register, complete the profile, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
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
    public void startingDiscoversTheServicesOnTheLoginScreen() {
        host.launch();
        host.waitFor(LoginActivity.class);
        // Discovery is done when the server's root path has become PROJECT_ROOT_PATH and at least
        // one user role has loaded.
        host.waitUntil(() -> host.server.rootPath().equals(Constant.PROJECT_ROOT_PATH) && GlobalData.getInstace().userRoles != null && GlobalData.getInstace().userRoles.size() > 0, 10000);
        // The discovered root path must also equal CLOUD_URL.
        assertEquals(host.server.rootPath(), Constant.CLOUD_URL);
    }

    @Test
    public void registersThenCompletesTheProfileAndReachesHome() throws Exception {
        host.launch();
        Host.tap(host.waitFor(LoginActivity.class), R.id.login_register_text);
        RegisterActivity register = host.waitFor(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.login_mobilephone)).setText("13900139000");
        Host.tap(register, R.id.verify_btn);
        // The code exists only after the app asks for it, so the wait comes before the field is
        // filled.
        host.waitUntil(() -> host.server.verifyCode("13900139000") != null, 10000);
        ((EditText) register.findViewById(R.id.login_verifycode)).setText(host.server.verifyCode("13900139000"));
        ((EditText) register.findViewById(R.id.login_new_password)).setText("secret9");
        ((EditText) register.findViewById(R.id.login_new_conform_password)).setText("secret9");
        Host.tap(register, R.id.next_stop);

        RegisterConfirmActivity profile = host.waitFor(RegisterConfirmActivity.class);
        ((EditText) profile.findViewById(R.id.login_nickname)).setText("Lin");
        Host.tap(profile, R.id.login_role);
        RoleSettingActivity roles = host.waitFor(RoleSettingActivity.class);
        // Any role will do, so the first row is taken.
        Host.tap(Host.row((ListView) roles.findViewById(R.id.list_role), 0));
        // The role field fills after returning from the role screen, so finishing waits for it.
        host.waitUntil(() -> ((TextView) profile.findViewById(R.id.login_role)).getText().length() > 0, 10000);
        Host.tap(profile, R.id.finish);
        host.waitFor(MainActivity.class);
        // The nickname is checked on the server's record for the new user's id.
        assertEquals("Lin", host.user(GlobalData.getInstace().user.getId()).getString("NickName"));
    }

    @Test
    public void aWrongVerifyCodeIsRefused() {
        host.launch();
        Host.tap(host.waitFor(LoginActivity.class), R.id.login_register_text);
        RegisterActivity register = host.waitFor(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.login_mobilephone)).setText("13900139001");
        Host.tap(register, R.id.verify_btn);
        host.waitUntil(() -> host.server.verifyCode("13900139001") != null, 10000);
        ((EditText) register.findViewById(R.id.login_verifycode)).setText("000000".equals(host.server.verifyCode("13900139001")) ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.login_new_password)).setText("secret9");
        Host.tap(register, R.id.next_stop);
        // String.valueOf handles a missing toast, and endsWith allows text before the server's
        // message.
        host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("The verify code is wrong"), 10000);
        // A refused code leaves the user on the register screen.
        assertTrue(host.current() == register);
    }

    @Test
    public void resetsAForgottenPasswordAndLogsIn() throws Exception {
        // The account exists before launch, so the reset has an account to change.
        host.registerUser("13900139002", "old-secret");
        host.launch();
        Host.tap(host.waitFor(LoginActivity.class), R.id.login_forget_password_text);
        ResetPasswordSetPasswordActivity reset = host.waitFor(ResetPasswordSetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.main_edit_text_phone)).setText("13900139002");
        Host.tap(reset, R.id.main_time_button);
        host.waitUntil(() -> host.server.verifyCode("13900139002") != null, 10000);
        ((EditText) reset.findViewById(R.id.main_edit_text_verify_code)).setText(host.server.verifyCode("13900139002"));
        ((EditText) reset.findViewById(R.id.main_edit_text_password)).setText("new-secret");
        Host.tap(reset, R.id.main_btn_submit);
        host.waitFor(MainActivity.class);
        // The logged-in user is the account whose password was reset.
        assertEquals("13900139002", GlobalData.getInstace().user.getMobilePhone());
    }
}
