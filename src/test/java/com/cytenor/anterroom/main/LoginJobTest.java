package com.cytenor.anterroom.main;

import android.widget.EditText;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M3 log in with account and password, M5 the bootstrap, T1 the home tabs; a wrong password. */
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

    private LoginActivity typeAndLogin(String password) throws Exception {
        host.registerUser("13800138000", "secret1");
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.onLogin(null);
        return login;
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
        LoginActivity login = typeAndLogin("wrong-password");
        host.waitUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(host.current() == login);
    }
}
