/*
 * Robolectric tests for editing the signed-in user's profile: nickname, years of work, phone and
 * QQ, account name, password, and the personal QR card. Each test logs in with its own phone
 * number, edits through EditDetailActivity, WorkLifeSettingActivity or EditPasswordActivity, then
 * checks the screen, GlobalData.getInstace().user and the server record from host.user. The
 * helpers share one order: log in, open the screen, type, save, then wait for the editor to finish
 * or for my details to be current again. The refusal tests instead check that the editor stays on
 * screen and that no local or stored value changed.
 */
package com.cytenor.anterroom.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.EditDetailActivity;
import com.cytenor.anterroom.mine.activity.EditPasswordActivity;
import com.cytenor.anterroom.mine.activity.MyDetailInfoActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.mine.activity.WorkLifeSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile (phone and QQ kept together), account name, password, my QR card; a taken account, a wrong old password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in and opens the Mine tab's avatar row: my details. */
    private MyDetailInfoActivity openMyDetails(String phone) throws Exception {
        MainActivity main = host.loginAs(phone, "secret1");
        Host.tap(main, R.id.rlt_tab_mine);
        Host.tap(main, R.id.rlt_mine_head);
        return host.waitFor(MyDetailInfoActivity.class);
    }

    /** Account editing as MyDetailInfoActivity.goEditDetail builds it; no row of the first commit opens it, so the test starts it. */
    private EditDetailActivity openAccountEdit() {
        // The bundle goes under the "bd" extra: keyname names the field the editor saves, keydesc
        // is its label, and value pre-fills the box with the current account.
        Bundle bd = new Bundle();
        bd.putString("keyname", "Account");
        bd.putString("keydesc", RuntimeEnvironment.getApplication().getString(R.string.account));
        // Reads the logged-in user from GlobalData, so callers must log in before calling this
        // helper.
        bd.putString("value", GlobalData.getInstace().user.getAccount());
        host.start(new Intent(RuntimeEnvironment.getApplication(), EditDetailActivity.class).putExtra("bd", bd));
        return host.waitFor(EditDetailActivity.class);
    }

    @Test
    public void editsNicknameAndYearsOfWork() throws Exception {
        MyDetailInfoActivity detail = openMyDetails("13800138101");
        Host.tap(detail, R.id.rlt_detail_nick);
        EditDetailActivity edit = host.waitFor(EditDetailActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText("Lin Mei");
        Host.tap(edit, R.id.btn_save);
        // Saving closes the editor; waiting for my details to be current again means the save
        // round trip has finished.
        host.waitUntil(() -> host.current() == detail, 10000);
        assertEquals("Lin Mei", GlobalData.getInstace().user.getNickName());

        Host.tap(Host.scrolledTo(detail.findViewById(R.id.rlt_detail_employment_length)));
        WorkLifeSettingActivity workLife = host.waitFor(WorkLifeSettingActivity.class);
        // Picks row 2 of the work-life list; the expected years are then read from
        // GlobalData.workLifes at index 2, so the test does not hard-code the list's values.
        Host.tap(Host.row((ListView) workLife.findViewById(R.id.list_work_life), 2));
        host.waitUntil(() -> host.current() == detail, 10000);

        int years = GlobalData.getInstace().workLifes.get(2).getValue();
        assertEquals(years, GlobalData.getInstace().user.getWorkingLife());
        // The server copy must hold the nickname and the years together, so the second save did
        // not drop the first.
        org.json.JSONObject stored = host.user(GlobalData.getInstace().user.getId());
        assertEquals("Lin Mei", stored.getString("NickName"));
        assertEquals(years, stored.getInt("WorkingLife"));
    }

    /** Types a value on the detail row's edit screen and saves it, back to my details. */
    private void editRow(MyDetailInfoActivity detail, int row, String value) {
        // Rows further down are scrolled into view first so the tap reaches them.
        Host.tap(Host.scrolledTo(detail.findViewById(row)));
        EditDetailActivity edit = host.waitFor(EditDetailActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText(value);
        Host.tap(edit, R.id.btn_save);
        host.waitUntil(() -> host.current() == detail, 10000);
    }

    @Test
    public void keepsGenderAndYearsOfWorkSetOnMyOtherPhoneAfterEditingNickname() throws Exception {
        // The other phone sets Sex 2 and WorkingLife 3 on the server before this login, so the app
        // first gets them when it logs in.
        OtherPhone otherPhone = new OtherPhone(host, "13800138109");
        otherPhone.call("UserService/modifyUserInfo", new org.json.JSONObject().put("row", new org.json.JSONObject().put("Sex", 2).put("WorkingLife", 3)));
        // The account was registered by OtherPhone, so this test logs in with that class's
        // password instead of calling openMyDetails.
        MainActivity main = host.logIn("13800138109", OtherPhone.PASSWORD);
        Host.tap(main, R.id.rlt_tab_mine);
        Host.tap(main, R.id.rlt_mine_head);
        MyDetailInfoActivity detail = host.waitFor(MyDetailInfoActivity.class);
        editRow(detail, R.id.rlt_detail_nick, "Lin Mei");
        assertEquals("Lin Mei", ((TextView) detail.findViewById(R.id.detail_nick)).getText().toString());
        // Sex 2 is expected to show as female and WorkingLife 3 as 5-10 years; saving the nickname
        // must leave both untouched.
        assertEquals(detail.getString(R.string.female), ((TextView) detail.findViewById(R.id.detail_sex)).getText().toString());
        assertEquals("5-10 years", ((TextView) detail.findViewById(R.id.detail_emplength)).getText().toString());
    }

    @Test
    public void showsPhoneAndQqAndSavingOneKeepsTheOther() throws Exception {
        MyDetailInfoActivity detail = openMyDetails("13800138108");
        editRow(detail, R.id.rlt_detail_Phone, "13912345678");
        assertEquals("13912345678", ((TextView) detail.findViewById(R.id.detail_phone)).getText().toString());
        editRow(detail, R.id.rlt_detail_qq, "80012345");
        // The phone is checked again after the QQ save, because both are saved through one shared
        // field.
        assertEquals("13912345678", ((TextView) detail.findViewById(R.id.detail_phone)).getText().toString());
        assertEquals("80012345", ((TextView) detail.findViewById(R.id.detail_qq)).getText().toString());
        // Phone and QQ are stored together as JSON text in the server's Params field; the @@
        // markers are stripped before parsing, and both keys must survive two separate saves.
        org.json.JSONObject params = new org.json.JSONObject(host.user(GlobalData.getInstace().user.getId()).getString("Params").replace("@@", ""));
        assertEquals("13912345678", params.getString("Phone"));
        assertEquals("80012345", params.getString("QQ"));
    }

    @Test
    public void setsMyAccountName() throws Exception {
        host.loginAs("13800138102", "secret1");
        EditDetailActivity edit = openAccountEdit();
        ((EditText) edit.findViewById(R.id.edit_value)).setText("lin_mei88");
        Host.tap(edit, R.id.btn_save);
        // This editor was started directly, not from my details, so success is seen as the editor
        // finishing.
        host.waitUntil(edit::isFinishing, 10000);
        assertEquals("lin_mei88", GlobalData.getInstace().user.getAccount());
        // Setting an account also marks it as set, which the user object reports as 1.
        assertEquals(1, GlobalData.getInstace().user.getAccountSeted());
        assertEquals("lin_mei88", host.user(GlobalData.getInstace().user.getId()).getString("Account"));
    }

    @Test
    public void refusesAnAccountNameTakenByAnother() throws Exception {
        // A second user is registered whose account is its phone number, so typing that number
        // asks for a name already taken.
        host.registerUser("13800138104", "secret1");
        host.loginAs("13800138103", "secret1");
        EditDetailActivity edit = openAccountEdit();
        ((EditText) edit.findViewById(R.id.edit_value)).setText("13800138104");
        Host.tap(edit, R.id.btn_save);
        host.waitUntil(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // On refusal the editor stays current, and both the local and the stored account keep the
        // login phone number.
        assertEquals(edit, host.current());
        assertEquals("13800138103", GlobalData.getInstace().user.getAccount());
        assertEquals("13800138103", host.user(GlobalData.getInstace().user.getId()).getString("Account"));
    }

    /**
     * Fills the old password and the new one twice, once in each of the new and confirm boxes,
     * then saves; it does not wait, because callers wait for different outcomes.
     */
    private EditPasswordActivity changePassword(MyDetailInfoActivity detail, String old, String fresh) {
        Host.tap(Host.scrolledTo(detail.findViewById(R.id.btn_change_pwd)));
        EditPasswordActivity edit = host.waitFor(EditPasswordActivity.class);
        ((EditText) edit.findViewById(R.id.old_password)).setText(old);
        ((EditText) edit.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) edit.findViewById(R.id.confirm_password)).setText(fresh);
        Host.tap(edit, R.id.btn_save);
        return edit;
    }

    @Test
    public void changesMyPasswordWithTheOldOne() throws Exception {
        MyDetailInfoActivity detail = openMyDetails("13800138105");
        EditPasswordActivity edit = changePassword(detail, "secret1", "newpass9");
        host.waitUntil(edit::isFinishing, 10000);
        assertEquals(edit.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // Logs in on the server with the new password; no assertion follows, so this call is the
        // check that the change was stored.
        host.call("UserService/loginByAccount", new org.json.JSONObject().put("account", "13800138105").put("password", "newpass9"));
    }

    @Test
    public void wrongOldPasswordShowsTheServerError() throws Exception {
        MyDetailInfoActivity detail = openMyDetails("13800138106");
        EditPasswordActivity edit = changePassword(detail, "notmine1", "newpass9");
        // The server's error text is shown as the toast and the password screen stays current.
        host.waitUntil(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(host.current() == edit);
    }

    @Test
    public void showsMyQrCard() throws Exception {
        MyDetailInfoActivity detail = openMyDetails("13800138107");
        Host.tap(Host.scrolledTo(detail.findViewById(R.id.rlt_detail_my_qrcode)));
        QrcodeActivity qr = host.waitFor(QrcodeActivity.class);
        // The QR text is the qrcode extra the QR screen was started with.
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null ? qr.getIntent().getStringExtra("qrcode") : null;
        // The key is everything after ?key=; the +5 skips those five characters, so a text ending
        // in ?key=ab12 gives ab12.
        String key = url.substring(url.indexOf("?key=") + 5);
        // The server resolves the key to one row whose Type is 1 and whose Value is the signed-in
        // user's id.
        org.json.JSONObject value = ((org.json.JSONArray) host.call("QRCodeService/getQRCodeValue", new org.json.JSONObject().put("key", key))).getJSONObject(0);
        assertEquals(1, value.getInt("Type"));
        assertEquals(GlobalData.getInstace().user.getId(), value.getString("Value"));
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.img_qrcode)).getDrawable());
    }
}
