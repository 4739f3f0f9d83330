package com.cytenor.anterroom.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendRemarkInfoActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;

import org.json.JSONArray;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C6 a contact's profile, chat and QR card; C7 remark; C8 delete a friend; C9 blacklist and back. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileJobTest {
    private Host host;
    private OtherPhone friend;
    private FriendInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        OtherPhone me = new OtherPhone(host, "13900000001");
        friend = new OtherPhone(host, "13900000002");
        friend.befriend(me);
        OtherPhone.logIn(host, "13900000001", "secret2");
        profile = open(GlobalData.getInstace().getFriend(friend.id));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the profile as FriendFragment does. */
    private FriendInfoActivity open(Object info) {
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", (java.io.Serializable) info);
        return (FriendInfoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("bd", bd));
    }

    /** Taps the item with this text in the action sheet the "more" button shows. */
    private void tapSheetItem(String text) {
        profile.more(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), text);
        item.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheProfileOpensTheChatAndTheQrCard() throws Exception {
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
        profile.findViewById(R.id.btn_send_msg).performClick();
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        assertEquals(friend.txUserId, chat.getIntent().getStringExtra("userName"));

        profile.findViewById(R.id.friend_qr).performClick();
        QrcodeActivity card = host.waitFor(QrcodeActivity.class);
        String key = card.getIntent().getStringExtra("qrcode").replaceAll(".*\\?key=", "");
        JSONObject value = ((JSONArray) friend.call("QRCodeService/getQRCodeValue", new JSONObject().put("key", key))).getJSONObject(0);
        assertEquals(friend.id, value.getString("Value"));
    }

    @Test
    public void savesARemarkNameAndPhone() throws Exception {
        profile.findViewById(R.id.friend_set_remark_info).performClick();
        FriendRemarkInfoActivity remark = host.waitFor(FriendRemarkInfoActivity.class);
        ((EditText) remark.findViewById(R.id.friend_remark_name)).setText("Wang the tiler");
        ((EditText) remark.findViewById(R.id.friend_phone)).setText("13912345678");
        remark.findViewById(R.id.remark_finish_btn).performClick();
        host.waitUntil(remark::isFinishing, 10000);
        OtherPhone.returnResult(remark, profile);
        assertEquals("Wang the tiler", ((TextView) profile.findViewById(R.id.friend_remark_name)).getText().toString());
        assertEquals("Wang the tiler", GlobalData.getInstace().getFriend(friend.id).RemarkName);
        JSONArray contacts = (JSONArray) OtherPhone.call(host, "ContactsService/getContacts", new JSONObject()
                .put("token", GlobalData.getInstace().user.getToken()).put("userId", GlobalData.getInstace().user.getId()).put("conditions", ""));
        assertEquals("Wang the tiler", contacts.getJSONObject(0).getString("RemarkName"));
    }

    @Test
    public void refusesARemarkPhoneThatIsNoMobileNumber() {
        profile.findViewById(R.id.friend_set_remark_info).performClick();
        FriendRemarkInfoActivity remark = host.waitFor(FriendRemarkInfoActivity.class);
        ((EditText) remark.findViewById(R.id.friend_phone)).setText("12345");
        remark.findViewById(R.id.remark_finish_btn).performClick();
        assertEquals(remark.getString(R.string.phone_number_not_correct), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() == remark);
    }

    @Test
    public void deletesTheFriend() throws Exception {
        tapSheetItem(profile.getString(R.string.delete));
        confirm();
        host.waitUntil(profile::isFinishing, 10000);
        assertNull(GlobalData.getInstace().getFriend(friend.id));
        JSONArray theirContacts = (JSONArray) friend.call("ContactsService/getContacts", new JSONObject().put("conditions", ""));
        assertEquals(0, theirContacts.length());
    }

    @Test
    public void putsTheFriendOnTheBlacklistAndTakesThemOff() throws Exception {
        tapSheetItem(profile.getString(R.string.move_to_blacklist));
        confirm();
        host.waitUntil(profile::isFinishing, 10000);
        assertNull(GlobalData.getInstace().getFriend(friend.id));
        assertEquals(friend.id, GlobalData.getInstace().blackContactsInfos.get(0).getBlackUserId());

        profile = open(GlobalData.getInstace().blackContactsInfos.get(0));
        TextView button = profile.findViewById(R.id.btn_addFriend);
        assertEquals(profile.getString(R.string.remove_from_black_contact), button.getText().toString());
        button.performClick();
        confirm();
        host.waitUntil(profile::isFinishing, 10000);
        assertTrue(GlobalData.getInstace().blackContactsInfos.isEmpty());
        JSONArray blacklist = (JSONArray) OtherPhone.call(host, "BlackContactsService/getBlackContacts", new JSONObject()
                .put("token", GlobalData.getInstace().user.getToken()).put("userId", GlobalData.getInstace().user.getId()));
        assertEquals(0, blacklist.length());
    }
}
