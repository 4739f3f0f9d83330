package com.cytenor.anterroom.communicate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.ConversationFragment;
import com.google.gson.Gson;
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

/** D1 recent conversations, D2 one-to-one and project-group chat, D3 message notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private MainActivity login(String mobilePhone) {
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(mobilePhone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.onLogin(null);
        return host.waitFor(MainActivity.class);
    }

    private static String textOf(ChatNewActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msg);
        Object entity = list.getAdapter().getItem(position);
        return ((TIMTextElem) ((com.cytenor.anterroom.common.data.ChatEntity) entity).getMessage().getElement(0)).getText();
    }

    /** What the stand-in now answers to a read of one of its services. */
    private static JSONArray rows(OtherPhone phone, String method) {
        try {
            return (JSONArray) phone.call(method, new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int messages(ChatNewActivity chat) {
        return ((ListView) chat.findViewById(R.id.lv_chat_msg)).getAdapter().getCount();
    }

    @Test
    public void recentConversationsShowAStrangersMessageWithItsUnreadCount() throws Exception {
        OtherPhone stranger = new OtherPhone(host, "13800138010");
        MainActivity main = host.loginAs("13800138011", "secret1");
        stranger.sendText(TIMConversationType.C2C, GlobalData.getInstace().user.getTXUserId(), "Hello from the site");
        main.findViewById(R.id.rlt_tab_communicate).performClick();
        host.waitUntil(() -> main.mCurrentIndex == 2, 5000);
        ConversationFragment recent = (ConversationFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationFragment).findFirst().get();
        host.waitUntil(() -> recent.entitys != null && recent.entitys.size() == 1, 5000);

        RecyclerView list = (RecyclerView) recent.getView().findViewById(R.id.list_recent);
        host.waitUntil(() -> list.getChildCount() == 1, 5000);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.recent_unread_num)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rlt_recent_item).performClick();
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        host.waitUntil(() -> messages(chat) == 1, 5000);
        assertEquals("Hello from the site", textOf(chat, 0));
        assertEquals("13800138010", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    @Test
    public void chatsOneToOneWithTextAndEmoji() throws Exception {
        OtherPhone friend = new OtherPhone(host, "13800138012");
        host.loginAs("13800138013", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        intent.putExtra("userName", friend.txUserId);
        intent.putExtra("userinfo", new Gson().fromJson(host.user(friend.id).toString(), UserInfo.class));
        ChatNewActivity chat = (ChatNewActivity) host.start(intent);

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("Tiles arrive tomorrow");
        chat.findViewById(R.id.btn_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));  // the emoji panel opens after the keyboard hides
        GridView emojis = (GridView) ((ViewPager) chat.findViewById(R.id.vPagerEmoji)).getChildAt(0);
        emojis.performItemClick(null, 0, 0);
        chat.findViewById(R.id.btn_send_msg).performClick();
        host.waitUntil(() -> messages(chat) == 1, 5000);
        assertTrue(textOf(chat, 0).matches("Tiles arrive tomorrow\\[.+\\]"));

        host.waitUntil(() -> rows(friend, "ChatMessageService/getMessages").length() == 1, 5000);
        JSONObject room = rows(friend, "ChatRoomService/getChatRooms").getJSONObject(0);
        assertEquals(1, room.getInt("PeerType"));
        assertEquals(friend.id, room.getString("PeerId"));
    }

    @Test
    public void chatsInAProjectGroup() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138014");
        me.call("ProjectService/createProject", new JSONObject().put("row", new JSONObject().put("Name", "Lakeside villa")));
        login("13800138014");
        SubProjectInfo group = GlobalData.getInstace().projectInfos.get(0).subProjectInfos.stream()
                .filter(g -> g.getName().equals("Work group")).findFirst().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", group.getTXGroupId());
        intent.putExtra("groupName", group.getName());
        ChatNewActivity chat = (ChatNewActivity) host.start(intent);
        assertEquals("Lakeside villa-Work group", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("Site meeting at nine");
        chat.findViewById(R.id.btn_send_msg).performClick();
        host.waitUntil(() -> messages(chat) == 1, 5000);
        assertEquals("Site meeting at nine", textOf(chat, 0));
        host.waitUntil(() -> rows(me, "ChatMessageService/getMessages").length() == 1, 5000);
        JSONObject room = rows(me, "ChatRoomService/getChatRooms").getJSONObject(0);
        assertEquals(3, room.getInt("PeerType"));
        assertEquals(group.getId(), room.getString("PeerId"));
    }

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundIsNotifiedAndOpensTheChat() throws Exception {
        OtherPhone stranger = new OtherPhone(host, "13800138015");
        host.loginAs("13800138016", "secret1");
        host.toBackground();
        stranger.sendText(TIMConversationType.C2C, GlobalData.getInstace().user.getTXUserId(), "Are you on site?");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1, 5000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("Are you on site?"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(stranger.txUserId, open.getStringExtra("userName"));
    }
}
