/*
 * Robolectric tests that drive the app's chat screens, with OtherPhone users acting on the other
 * side through services and IM messages. Each test logs a user in and reaches a chat, either from
 * the chat tab's conversation list or from the project member screen. It then sends or receives
 * text and checks the shown list and bubbles. Several tests also read back the chat room the
 * backend recorded, asserting its PeerType and PeerId. The static helpers are shared with other
 * tests in the package, and the public ones with other packages as well.
 */
package com.cytenor.anterroom.communicate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ChatEntity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMTextElem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recent conversations, one-to-one, group and project-group chat, message notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    /**
     * A new Host is made for each test in setUp and stopped in tearDown, so tests share no backend
     * or app state.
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

    /** The chat tab's conversation list, once it shows this many rows. */
    public static RecyclerView conversations(Host host, MainActivity main, int rows) {
        Host.tap(main, R.id.rlt_tab_communicate);
        RecyclerView list = main.findViewById(R.id.list_recent);
        // RecyclerView.getChildCount counts only the row views currently attached, so this waits
        // until exactly that many rows are laid out, not adapter items.
        host.waitUntil(() -> list.getChildCount() == rows, 5000);
        return list;
    }

    /** Taps the conversation's row: its chat. */
    public static ChatNewActivity open(Host host, RecyclerView conversations, int row) {
        // row indexes the attached child views, which match adapter positions only while the list
        // is not scrolled.
        Host.tap(conversations.getChildAt(row).findViewById(R.id.rlt_recent_item));
        return host.waitFor(ChatNewActivity.class);
    }

    /** The project tab (the project the user follows) → its members: the project's groups with their members. */
    static ProjectMemberActivity projectMembers(Host host, MainActivity main) {
        Host.tap(main, R.id.rlt_tab_project);
        // The more button appears only once the project tab has loaded the followed project, so
        // this wait of up to 10 s must come before the tap.
        host.waitUntil(() -> main.findViewById(R.id.rlt_project_more).isShown(), 10000);
        Host.tap(main, R.id.rlt_project_more);
        return host.waitFor(ProjectMemberActivity.class);
    }

    /** The row of the member screen's groups and members whose view with this id shows the text, scrolled onto the screen. */
    static View row(Host host, ProjectMemberActivity members, int id, String text) {
        ExpandableListView list = members.findViewById(R.id.projectgroups);
        View[] found = {null};
        host.waitUntil(() -> {
            // Only the currently attached rows, both group and member rows, are searched on each
            // poll. A row off screen is found after one or more half-height scrolls.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                TextView shown = list.getChildAt(i).findViewById(id);
                if (shown != null && text.equals(shown.getText().toString())) found[0] = list.getChildAt(i);
            }
            if (found[0] == null) list.scrollListBy(list.getHeight() / 2);  // the user scrolls down to it
            return found[0] != null;
        }, 10000);
        return Host.scrolledTo(found[0]);
    }

    /** The user, in the project another user made with them in its work group, which they follow; logged in on the app. */
    private MainActivity logInWithProject(OtherPhone me, OtherPhone manager) throws Exception {
        // The project is created and followed (attention 1) before logging in, so it already
        // exists when the app starts up.
        String projectId = manager.createProject("Lakeside villa", me);
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", projectId).put("attention", 1));
        return host.logIn(me.phone, OtherPhone.PASSWORD);
    }

    private static ListView thread(ChatNewActivity chat) {
        return chat.findViewById(R.id.lv_chat_msg);
    }

    static int messages(ChatNewActivity chat) {
        // This counts the adapter's items, that is, messages the chat holds, not rows drawn on
        // screen.
        return thread(chat).getAdapter().getCount();
    }

    static String textOf(ChatNewActivity chat, int position) {
        // This assumes the item is a ChatEntity whose first element is a TIMTextElem. For an emoji
        // message the text includes the [face:n] code.
        return ((TIMTextElem) ((ChatEntity) thread(chat).getAdapter().getItem(position)).getMessage().getElement(0)).getText();
    }

    /** Types the message and taps send. */
    static void send(ChatNewActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_msg_input)).setText(text);
        Host.tap(chat, R.id.btn_send_msg);
    }

    /** What the stand-in now answers to a read of one of its services. */
    static JSONArray rows(OtherPhone phone, String method) {
        // Checked exceptions are wrapped so that this can be called inside waitUntil lambdas; call
        // adds the token and userId to the empty params.
        try {
            return (JSONArray) phone.call(method, new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void recentConversationsShowAStrangersMessagesWithTheirUnreadCountInTheirOrder() throws Exception {
        OtherPhone stranger = new OtherPhone(host, "13800138010");
        MainActivity main = host.loginAs("13800138011", "secret1");
        String me = GlobalData.getInstace().user.getTXUserId();
        stranger.sendText(TIMConversationType.C2C, me, "Hello from the site");
        stranger.sendText(TIMConversationType.C2C, me, "Are you there?");  // in the same second: the chat keeps the IM's order

        RecyclerView list = conversations(host, main, 1);
        // The unread badge shows 2, one for each message the stranger sent.
        assertEquals("2", text(list.getChildAt(0), R.id.recent_unread_num));
        assertEquals("13800138010", text(list.getChildAt(0), R.id.recent_name));  // the sender's nickname, as the IM keeps it
        ChatNewActivity chat = open(host, list, 0);
        host.waitUntil(() -> messages(chat) == 2, 5000);
        assertEquals("Hello from the site", textOf(chat, 0));
        assertEquals("Are you there?", textOf(chat, 1));
        assertEquals("13800138010", text(chat.getWindow().getDecorView(), R.id.tv_chat_title));
    }

    @Test
    public void aMessageWhileTheChatTabIsShownJoinsItsList() throws Exception {
        OtherPhone first = new OtherPhone(host, "13800138020"), second = new OtherPhone(host, "13800138021");
        MainActivity main = host.loginAs("13800138022", "secret1");
        String me = GlobalData.getInstace().user.getTXUserId();
        first.sendText(TIMConversationType.C2C, me, "Hello from the site");
        RecyclerView list = conversations(host, main, 1);
        second.sendText(TIMConversationType.C2C, me, "The tiles are here");
        // The second sender's message arrives while the list is on screen, and the list must pick
        // it up without being reopened.
        host.waitUntil(() -> Host.shown(list, "The tiles are here") != null, 5000);
        // There are two rows, one conversation for each sender.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void chatsOneToOneWithAProjectMemberInTextAndEmoji() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138013"), friend = new OtherPhone(host, "13800138012");
        // The nickname is set before befriending, so it is the text the member row and chat title
        // are matched against.
        friend.call("UserService/modifyUserInfo", new JSONObject().put("row", new JSONObject().put("NickName", "Wang Gang")));
        friend.befriend(me);
        MainActivity main = logInWithProject(me, friend);
        Host.tap(row(host, projectMembers(host, main), R.id.member_name, "Wang Gang").findViewById(R.id.member_chat));
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        assertEquals("Wang Gang", text(chat.getWindow().getDecorView(), R.id.tv_chat_title));

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("Tiles arrive tomorrow");
        Host.tap(chat, R.id.btn_emoji);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));  // the emoji panel opens after the keyboard hides
        // The first page of the emoji pager is a GridView, and its first cell is the emoji
        // inserted.
        GridView emojis = (GridView) ((ViewPager) chat.findViewById(R.id.vPagerEmoji)).getChildAt(0);
        Host.tap(Host.row(emojis, 0));
        Host.tap(chat, R.id.btn_send_msg);
        // This also waits for the drawn row, not only the adapter item, so the bubble view read
        // below exists.
        host.waitUntil(() -> messages(chat) == 1 && thread(chat).getChildCount() == 1, 5000);
        // The emoji code is appended after the typed text: the text, then [face: followed by
        // digits and ].
        assertTrue(textOf(chat, 0).matches("Tiles arrive tomorrow\\[face:\\d+]"));
        // the bubble draws the emoji in place of its code
        Spanned bubble = (Spanned) ((TextView) thread(chat).getChildAt(0).findViewById(R.id.tv_chat_content)).getText();
        ImageSpan[] emoji = bubble.getSpans(0, bubble.length(), ImageSpan.class);
        assertEquals(1, emoji.length);
        // The span covers exactly the code after the typed text, from its end to the end of the
        // bubble.
        assertEquals("Tiles arrive tomorrow".length(), bubble.getSpanStart(emoji[0]));
        assertEquals(bubble.length(), bubble.getSpanEnd(emoji[0]));

        // The server-side store may lag behind the screen, so this polls as the friend until one
        // message is recorded.
        host.waitUntil(() -> rows(friend, "ChatMessageService/getMessages").length() == 1, 5000);
        JSONObject room = rows(friend, "ChatRoomService/getChatRooms").getJSONObject(0);
        assertEquals(1, room.getInt("PeerType"));
        assertEquals(friend.id, room.getString("PeerId"));
    }

    @Test
    public void chatsInAProjectGroupAndSeesAMembersReply() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138014"), manager = new OtherPhone(host, "13800138017");
        MainActivity main = logInWithProject(me, manager);
        Host.tap(row(host, projectMembers(host, main), R.id.group_name, "Work group").findViewById(R.id.group_chat));
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        assertEquals("Lakeside villa-Work group", text(chat.getWindow().getDecorView(), R.id.tv_chat_title));

        send(chat, "Site meeting at nine");
        host.waitUntil(() -> messages(chat) == 1, 5000);
        // The manager replies to the IM group id that the chat was opened with, read from its
        // "groupID" extra.
        manager.sendText(TIMConversationType.Group, chat.getIntent().getStringExtra("groupID"), "I will be there");
        host.waitUntil(() -> messages(chat) == 2, 5000);
        assertEquals("Site meeting at nine", textOf(chat, 0));
        assertEquals("I will be there", textOf(chat, 1));
        // One stored message is expected although the chat shows two, because the reply was sent
        // straight through the IM by sendText, not through a service.
        host.waitUntil(() -> rows(me, "ChatMessageService/getMessages").length() == 1, 5000);
        JSONObject room = rows(me, "ChatRoomService/getChatRooms").getJSONObject(0);
        assertEquals(3, room.getInt("PeerType"));
        assertEquals(manager.workGroupId, room.getString("PeerId"));
    }

    @Test
    public void chatsInAGroupChatAndSeesAMembersReply() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138018"), friend = new OtherPhone(host, "13800138019");
        JSONObject group = friend.createGroup("Site team", me);
        MainActivity main = host.logIn(me.phone, OtherPhone.PASSWORD);
        // Messages go to the group's IM id taken from the createGroup reply, not to its backend
        // Id. The backend Id is what the room's PeerId is checked against below.
        friend.sendText(TIMConversationType.Group, group.getString("TXGroupId"), "Welcome to the site team");

        ChatNewActivity chat = open(host, conversations(host, main, 1), 0);
        assertEquals("Site team", text(chat.getWindow().getDecorView(), R.id.tv_chat_title));
        host.waitUntil(() -> messages(chat) == 1, 5000);
        send(chat, "Thanks");
        host.waitUntil(() -> messages(chat) == 2, 5000);
        friend.sendText(TIMConversationType.Group, group.getString("TXGroupId"), "See you at nine");
        host.waitUntil(() -> messages(chat) == 3, 5000);
        // Position 0 holds the welcome message, so the reply and the follow-up are at 1 and 2.
        assertEquals("Thanks", textOf(chat, 1));
        assertEquals("See you at nine", textOf(chat, 2));
        host.waitUntil(() -> rows(me, "ChatMessageService/getMessages").length() == 1, 5000);
        JSONObject room = rows(me, "ChatRoomService/getChatRooms").getJSONObject(0);
        assertEquals(4, room.getInt("PeerType"));
        assertEquals(group.getString("Id"), room.getString("PeerId"));
    }

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundIsNotifiedAndOpensTheChat() throws Exception {
        OtherPhone stranger = new OtherPhone(host, "13800138015");
        host.loginAs("13800138016", "secret1");
        // Going to the background before the message arrives is what should turn it into a system
        // notification.
        host.toBackground();
        stranger.sendText(TIMConversationType.C2C, GlobalData.getInstace().user.getTXUserId(), "Are you on site?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1, 5000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Only the ending is checked, leaving open any text the app puts before the message.
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("Are you on site?"));
        // The shadow exposes the Intent wrapped in the notification's PendingIntent: it must open
        // ChatNewActivity with the sender's IM id as userName.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(stranger.txUserId, open.getStringExtra("userName"));
    }
}
