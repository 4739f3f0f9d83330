/*
 * Feeds scanned text into the app and checks where each kind of text leads. A download link
 * carrying "?key=" opens a person's profile, a designer address carrying "?spaceId=" opens a
 * space, and plain text gives a format-mismatch toast. The scanner is never run: Host.answer hands
 * the screen the result intent the camera would return. The file also opens a friend from the
 * friend list and follows the Mine tab's SMS invite through to the composer intent and the stored
 * invitation. Each test makes its own accounts, and tearDown stops the host.
 */
package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.FriendActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.activity.RecommendActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a person's profile or a space from a scanned QR code; browse friends; invite a non-user by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ScanBrowseInviteJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** "+" → add friends → scan: the scanner (the camera) hands back the text it read. */
    private AddNewFriendActivity scan(String text) {
        // ContactsPaths.addFriends walks to the add-friend screen, which starts the scan from its
        // scan entry.
        AddNewFriendActivity addFriend = ContactsPaths.addFriends(host);
        Host.tap(addFriend, addFriend.getString(R.string.contacts_scan));
        // The "result" extra carries the text the camera read. The screen is returned so a caller
        // can read its strings.
        Host.answer(addFriend, new Intent().putExtra("result", text));
        return addFriend;
    }

    @Test
    public void scansAPersonsCardAndOpensTheirProfile() throws Exception {
        OtherPhone other = new OtherPhone(host, "13900000002");
        // Type 1 with the other account's id asks for that person's QR key, read from the first
        // element of the returned array.
        String key = ((JSONArray) other.call("QRCodeService/getQRCode", new JSONObject().put("type", 1).put("value", other.id)))
                .getJSONObject(0).getString("QRKey");
        host.loginAs("13900000001", "secret1");
        // The scanned text is the download link plus the key, as in URL?key=K for a key K.
        scan(Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key);
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        // The nickname field shows the other account's phone number.
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
    }

    @Test
    public void scansAPersonsCardFromTheHomeScreensPlusMenu() throws Exception {
        OtherPhone other = new OtherPhone(host, "13900000002");
        String key = ((JSONArray) other.call("QRCodeService/getQRCode", new JSONObject().put("type", 1).put("value", other.id)))
                .getJSONObject(0).getString("QRKey");
        MainActivity main = host.loginAs("13900000001", "secret1");
        // The same card is scanned from the home screen's plus menu, so the answer goes to main,
        // not to an add-friend screen.
        Host.plus(main, R.id.rlt_scan);
        Host.answer(main, new Intent().putExtra("result", Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key));
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
    }

    @Test
    public void scansASpacesAddressAndOpensTheSpace() throws Exception {
        OtherPhone designer = new OtherPhone(host, "13900000002");
        // Id and SpaceId are both "space-1", the value the scanned address carries in spaceId.
        designer.call("SpaceService/createSpace", new JSONObject().put("row", new JSONObject().put("Id", "space-1")
                .put("SpaceId", "space-1").put("Name", "Wang Design Studio").put("SignText", "Homes that breathe")));
        host.loginAs("13900000001", "secret1");
        scan(Constant.DESIGNER_URL + "?spaceId=space-1");  // the space's QR code: its address, as the space's own screen shows it
        SpaceInfoActivity space = host.waitFor(SpaceInfoActivity.class);
        TextView name = space.findViewById(R.id.space_name);
        // The name arrives after the screen opens, so the test waits for it. contentEquals
        // compares the CharSequence without converting it to a String.
        host.waitUntil(() -> "Wang Design Studio".contentEquals(name.getText()), 10000);
    }

    @Test
    public void aScanThatIsNoLinkIsAFormatMismatch() throws Exception {
        host.loginAs("13900000001", "secret1");
        AddNewFriendActivity addFriend = scan("just some text");
        // The toast is checked at once, with no wait, so the mismatch must be shown while the
        // answer is handled.
        assertEquals(addFriend.getString(R.string.format_mismatch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesTheFriendListAndOpensAFriend() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        OtherPhone friend = new OtherPhone(host, "13900000002");
        // The two accounts become friends before login, so the list loads with exactly one entry.
        friend.befriend(me);
        // Logs in as the account created just above, using the shared OtherPhone password.
        host.logIn(me.phone, OtherPhone.PASSWORD);
        // no screen of the app opens the friend list: the test starts it
        FriendActivity friends = (FriendActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class));
        ListView list = friends.findViewById(R.id.friend_listView);
        // The adapter can be null until the list has loaded, so it is checked before counting.
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        // The friend's row is found by its text, the friend's phone number.
        Host.tap(friends, "13900000002");
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
    }

    @Test
    public void invitesANonUserBySms() throws Exception {
        MainActivity main = host.loginAs("13900000001", "secret1");
        Host.tap(main, R.id.rlt_tab_mine);
        Host.tap(main, R.id.llt_recommend_friend);
        // From the Mine tab, the recommend screen's phone image leads to the SMS invite.
        Host.tap(host.waitFor(RecommendActivity.class), R.id.recommend_phone_image);  // invite by SMS
        InviteUsersActivity invite = host.waitFor(InviteUsersActivity.class);
        ((EditText) invite.findViewById(R.id.user_phone)).setText("13700000009");
        ((EditText) invite.findViewById(R.id.user_remark)).setText("Come and see the plans");
        Host.tap(invite, R.id.btn_save);
        // Host drops intents without a component, so watch for the SMS composer here.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The loop polls for up to 10000 ms, running posted main-thread work and pausing 20 ms
        // between checks until some activity has been started.
        long end = System.currentTimeMillis() + 10000;
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // getNextStartedActivity takes the intent that peekNextStartedActivity saw.
        Intent sms = app.getNextStartedActivity();
        // ACTION_SENDTO with an smsto: address and an sms_body extra is Android's intent for an
        // SMS composer holding the number and text that were typed.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000009", sms.getDataString());
        assertEquals("Come and see the plans", sms.getStringExtra("sms_body"));
        // The invite screen closes once the composer is started.
        assertTrue(invite.isFinishing());
        // The server must also hold an invitation for the number, checked at the first entry.
        JSONArray invitations = (JSONArray) host.call("InvitationService/getInvitations", new JSONObject());
        assertEquals("13700000009", invitations.getJSONObject(0).getString("MobilePhone"));
    }
}
