/*
 * Robolectric tests for a friend's profile screen. setUp makes the two users friends on the
 * backend, logs the app in as the user and reaches the friend's profile through
 * ContactsPaths.profileFromChat, so every test starts on that screen. The tests open the chat and
 * the QR card, save a remark, delete the friend, and move them onto the blacklist and off it
 * again. Each result is checked in the GlobalData cache and through a backend call, made either
 * from the friend's phone or from the host with the app user's token.
 */
package com.cytenor.anterroom.contacts;

import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.BlackContactsActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendRemarkInfoActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.mine.activity.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A contact's profile, chat and QR card; remark; delete a friend; blacklist and back. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileJobTest {
    /**
     * The Host is created in setUp and stopped in tearDown.
     */
    private Host host;
    /**
     * The other user; their id and txUserId are compared with what the screens pass on.
     */
    private OtherPhone friend;
    /**
     * Set in setUp. The blacklist test replaces it with the profile reopened from the blacklist,
     * and tapSheetItem always uses the current value.
     */
    private FriendInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        OtherPhone me = new OtherPhone(host, "13900000001");
        friend = new OtherPhone(host, "13900000002");
        // The friendship is made on the backend before the app logs in.
        friend.befriend(me);
        // Logs in with the phone number of the OtherPhone built above.
        host.logIn("13900000001", OtherPhone.PASSWORD);
        // The friend sends a text, the user opens that conversation from the chat tab, then taps
        // the chat's info button.
        profile = ContactsPaths.profileFromChat(host, friend);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps the item with this text in the action sheet the "more" button shows. */
    private void tapSheetItem(String text) {
        // Opens the action sheet from btn_more; tapDialogItem then picks the item by its text.
        Host.tap(profile, R.id.btn_more);
        Host.tapDialogItem(text);
    }

    @Test
    public void showsTheProfileOpensTheChatAndTheQrCard() throws Exception {
        // The nickname view shows the friend's phone number.
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
        Host.tap(Host.scrolledTo(profile.findViewById(R.id.btn_send_msg)));
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        // The chat is opened for the friend's IM user id, passed as the "userName" extra.
        assertEquals(friend.txUserId, chat.getIntent().getStringExtra("userName"));

        host.current().onBackPressed();
        // Back must return to the same profile instance; the test waits up to 5000 ms for it.
        host.waitUntil(() -> host.current() == profile, 5000);
        Host.tap(Host.scrolledTo(profile.findViewById(R.id.friend_qr)));
        QrcodeActivity card = host.waitFor(QrcodeActivity.class);
        // replaceAll removes everything up to and including "?key=", so "...?key=abc" becomes
        // "abc". Without "?key=" the string is left unchanged.
        String key = card.getIntent().getStringExtra("qrcode").replaceAll(".*\\?key=", "");
        JSONObject value = ((JSONArray) friend.call("QRCodeService/getQRCodeValue", new JSONObject().put("key", key))).getJSONObject(0);
        // The card's key resolves on the backend to the friend's id.
        assertEquals(friend.id, value.getString("Value"));
    }

    @Test
    public void savesARemarkNameAndPhone() throws Exception {
        // The remark screen opens from friend_set_remark_info. Saving finishes that screen, after
        // which the new remark name must appear in three places: the profile view, the cached
        // friend and the backend contact.
        Host.tap(profile, R.id.friend_set_remark_info);
        FriendRemarkInfoActivity remark = host.waitFor(FriendRemarkInfoActivity.class);
        ((EditText) remark.findViewById(R.id.friend_remark_name)).setText("Wang the tiler");
        ((EditText) remark.findViewById(R.id.friend_phone)).setText("13912345678");
        Host.tap(remark, R.id.remark_finish_btn);
        host.waitUntil(remark::isFinishing, 10000);
        assertEquals("Wang the tiler", ((TextView) profile.findViewById(R.id.friend_remark_name)).getText().toString());
        assertEquals("Wang the tiler", GlobalData.getInstace().getFriend(friend.id).RemarkName);
        // host.call needs the token and userId passed in explicitly, both read from GlobalData.
        // The first contact returned is the only friend.
        JSONArray contacts = (JSONArray) host.call("ContactsService/getContacts", new JSONObject()
                .put("token", GlobalData.getInstace().user.getToken()).put("userId", GlobalData.getInstace().user.getId()).put("conditions", ""));
        assertEquals("Wang the tiler", contacts.getJSONObject(0).getString("RemarkName"));
    }

    @Test
    public void refusesARemarkPhoneThatIsNoMobileNumber() {
        Host.tap(profile, R.id.friend_set_remark_info);
        FriendRemarkInfoActivity remark = host.waitFor(FriendRemarkInfoActivity.class);
        ((EditText) remark.findViewById(R.id.friend_phone)).setText("12345");
        Host.tap(remark, R.id.remark_finish_btn);
        // The toast is read with no wait, so the check relies on the refusal happening as part of
        // the tap, with no network round trip.
        assertEquals(remark.getString(R.string.phone_number_not_correct), ShadowToast.getTextOfLatestToast());
        // The remark screen stays open after the refusal.
        assertTrue(host.current() == remark);
    }

    @Test
    public void deletesTheFriend() throws Exception {
        tapSheetItem(profile.getString(R.string.delete));
        Host.confirmDialog();
        host.waitUntil(profile::isFinishing, 10000);
        assertNull(GlobalData.getInstace().getFriend(friend.id));
        // Deleting removes the friendship on the friend's side too, so their contact list, queried
        // from their phone, is empty.
        JSONArray theirContacts = (JSONArray) friend.call("ContactsService/getContacts", new JSONObject().put("conditions", ""));
        assertEquals(0, theirContacts.length());
    }

    @Test
    public void putsTheFriendOnTheBlacklistAndTakesThemOff() throws Exception {
        tapSheetItem(profile.getString(R.string.move_to_blacklist));
        Host.confirmDialog();
        host.waitUntil(profile::isFinishing, 10000);
        // Blacklisting drops the contact from the cached friends and adds an entry whose black
        // user id is the friend's.
        assertNull(GlobalData.getInstace().getFriend(friend.id));
        assertEquals(friend.id, GlobalData.getInstace().blackContactsInfos.get(0).getBlackUserId());

        // back on the home screen: the mine tab → settings → the blacklist → the contact
        host.current().onBackPressed();
        MainActivity main = host.waitFor(MainActivity.class);
        Host.tap(main, R.id.rlt_tab_mine);
        Host.tap(main, R.id.llt_setting);
        SettingActivity settings = host.waitFor(SettingActivity.class);
        // The blacklist row in settings is found by its mine_black_contacts text and scrolled into
        // view.
        Host.tap(Host.scrolledTo(Host.shown(settings.getWindow().getDecorView(), settings.getString(R.string.mine_black_contacts))));
        BlackContactsActivity blacked = host.waitFor(BlackContactsActivity.class);
        // The list is polled until the friend's phone number appears, then that row is tapped.
        host.waitUntil(() -> Host.shown(blacked.getWindow().getDecorView(), "13900000002") != null, 10000);
        Host.tap(blacked, "13900000002");
        // The profile reopened from the blacklist replaces the field, so later taps go to this
        // screen.
        profile = host.waitFor(FriendInfoActivity.class);
        TextView button = profile.findViewById(R.id.btn_addFriend);
        // For a blacklisted contact, btn_addFriend is labelled remove_from_black_contact.
        assertEquals(profile.getString(R.string.remove_from_black_contact), button.getText().toString());
        Host.tap(Host.scrolledTo(button));
        Host.confirmDialog();
        host.waitUntil(profile::isFinishing, 10000);
        // After the removal is confirmed, both the cached blacklist and the backend's
        // getBlackContacts must be empty.
        assertTrue(GlobalData.getInstace().blackContactsInfos.isEmpty());
        JSONArray blacklist = (JSONArray) host.call("BlackContactsService/getBlackContacts", new JSONObject()
                .put("token", GlobalData.getInstace().user.getToken()).put("userId", GlobalData.getInstace().user.getId()));
        assertEquals(0, blacklist.length());
    }
}
