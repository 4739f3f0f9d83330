/*
 * Robolectric tests for recommending a friend's personal card from their profile into a project
 * group's chat, with and without a note. logInWithFriendInProject sets up server data first: it
 * names the friend, makes them friends, creates a followed project with the friend in it, and only
 * then logs in. recommendToTheWorkGroup walks from the members screen through the profile's more
 * menu to the share sheet and picks the work group. That pick only works if the work group is
 * already among the recent chats, so each test first gets a message into that group. The checks
 * read the card from the IM conversation and the stored messages and rooms from the server.
 */
package com.cytenor.anterroom.communicate;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share a card into a chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // A fresh Host for each test, so screens and state from one test do not carry into the
        // next.
        host = new Host();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so the host is always stopped.
        host.stop();
    }

    @Test
    public void recommendsAFriendsCardIntoARecentProjectGroupChat() throws Exception {
        // Separate numbers from the other test keep the accounts of the two tests apart.
        OtherPhone me = new OtherPhone(host, "13800138020"), friend = new OtherPhone(host, "13800138021");
        MainActivity main = logInWithFriendInProject(me, friend);

        // an earlier chat in the work group puts it among the recent chats
        ProjectMemberActivity members = ChatJobTest.projectMembers(host, main);
        // Taps the chat button inside the work group's row, which opens the group chat rather than
        // the group's page.
        Host.tap(ChatJobTest.row(host, members, R.id.group_name, "Work group").findViewById(R.id.group_chat));
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        // Keeps the chat id of the group, so the card can later be read from that IM conversation.
        String workGroup = chat.getIntent().getStringExtra("groupID");
        ChatJobTest.send(chat, "Morning all");
        host.waitUntil(() -> ChatJobTest.messages(chat) == 1, 5000);
        // The back button returns to the project members screen, where recommendToTheWorkGroup
        // starts.
        Host.tap(chat, R.id.tv_back_desc);

        NewShareWhereActivity sheet = recommendToTheWorkGroup(host.waitFor(ProjectMemberActivity.class));
        Host.confirmDialog();

        // The share sheet closes once the confirmed share is done, and only then is the
        // conversation read.
        host.waitUntil(sheet::isFinishing, 5000);
        List<TIMMessage> latest = new ArrayList<>();
        // Asks the group's conversation for its single latest message; the result arrives in the
        // callback, and on error nothing is added, so the wait below runs out.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, workGroup).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMMessage> messages) {
                latest.addAll(messages);
            }
        });
        host.waitUntil(() -> latest.size() == 1, 5000);
        // The latest message must be a custom element holding the card as JSON, not the earlier
        // text.
        assertTrue(latest.get(0).getElement(0) instanceof TIMCustomElem);
        JSONObject card = new JSONObject(((TIMCustomElem) latest.get(0).getElement(0)).getDesc());
        // Code 1 with Title, Abstract and kUserId makes up the friend's card: the title is the
        // personal_card string, the abstract is the nickname set up front, and kUserId is the
        // friend's account id.
        assertEquals(1, card.getInt("Code"));
        assertEquals(sheet.getString(R.string.personal_card), card.getJSONObject("Data").getString("Title"));
        assertEquals("Wang Gang", card.getJSONObject("Data").getString("Abstract"));
        assertEquals(friend.id, card.getJSONObject("Data").getString("kUserId"));
        // Two stored messages are expected: the earlier "Morning all" and the card.
        host.waitUntil(() -> ChatJobTest.rows(me, "ChatMessageService/getMessages").length() == 2, 5000);
    }

    @Test
    public void recommendsAFriendsCardWithANoteToAProjectGroupWhereTheFriendWrote() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138022"), friend = new OtherPhone(host, "13800138023");
        MainActivity main = logInWithFriendInProject(me, friend);
        // The friend writes into the work group through its chat id; in this test that message is
        // what places the group among the recent chats.
        friend.sendText(TIMConversationType.Group, GlobalData.getInstace().getProjectGroup(me.workGroupId).getTXGroupId(), "Morning all");

        NewShareWhereActivity sheet = recommendToTheWorkGroup(ChatJobTest.projectMembers(host, main));
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_share_dialog_edt_message)).setText("He lays the tiles");
        Host.confirmDialog();

        // Two stored messages are expected: the note and the card.
        host.waitUntil(() -> ChatJobTest.rows(me, "ChatMessageService/getMessages").length() == 2, 5000);
        JSONArray stored = ChatJobTest.rows(me, "ChatMessageService/getMessages");
        Map<String, Integer> types = new HashMap<>();
        // Maps each decoded message text to its type; two messages with the same text would keep
        // only the last type.
        for (int i = 0; i < stored.length(); i++) types.put(Uri.decode(stored.getJSONObject(i).getString("Message")), stored.getJSONObject(i).getInt("MessageType"));
        assertEquals(Integer.valueOf(1), types.get("He lays the tiles"));
        // The card is stored with the share sheet's descJson extra as its text and has type 8,
        // while the note is type 1.
        assertEquals(Integer.valueOf(8), types.get(sheet.getIntent().getStringExtra("descJson")));
        JSONObject room = ChatJobTest.rows(me, "ChatRoomService/getChatRooms").getJSONObject(0);
        // The first room must be the work group's: PeerType 3 and PeerId equal to workGroupId.
        assertEquals(3, room.getInt("PeerType"));
        assertEquals(me.workGroupId, room.getString("PeerId"));
    }

    /** The friend, named Wang Gang, in the work group of a project of mine that I follow; I log in. */
    private MainActivity logInWithFriendInProject(OtherPhone me, OtherPhone friend) throws Exception {
        // The nickname Wang Gang is what later finds the friend's member row and what the card's
        // Abstract must show.
        friend.call("UserService/modifyUserInfo", new JSONObject().put("row", new JSONObject().put("NickName", "Wang Gang")));
        friend.befriend(me);
        String projectId = me.createProject("Lakeside villa", friend);
        // The project is followed with attention set to 1.
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", projectId).put("attention", 1));
        // Logs in last, so the app loads the friend, the project and the follow at start.
        return host.logIn(me.phone, OtherPhone.PASSWORD);
    }

    /** The friend's profile → more → recommend to friends → the work group among the recent chats; gives the share sheet. */
    private NewShareWhereActivity recommendToTheWorkGroup(ProjectMemberActivity members) {
        // Opens the friend's profile from their member row, found by the nickname set in
        // logInWithFriendInProject.
        Host.tap(ChatJobTest.row(host, members, R.id.member_name, "Wang Gang"));
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        Host.tap(profile, R.id.btn_more);
        Host.tapDialogItem(profile.getString(R.string.recommend_to_friend));
        NewShareWhereActivity sheet = host.waitFor(NewShareWhereActivity.class);
        RecyclerView targets = sheet.findViewById(R.id.share_where_rv);
        // Two rows are expected, a header and the work group, so the work group must already be a
        // recent chat.
        host.waitUntil(() -> targets.getChildCount() == 2, 5000);  // its header and the work group
        // Child 1 is the work group's row; tapping it opens the confirm dialog that the callers
        // fill and confirm.
        Host.tap(targets.getChildAt(1).findViewById(R.id.rlt_member));
        return sheet;
    }
}
