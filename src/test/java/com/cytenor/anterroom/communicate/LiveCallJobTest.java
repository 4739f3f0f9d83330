package com.cytenor.anterroom.communicate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.activity.LiveActivity;
import com.cytenor.anterroom.communicate.activity.LiveApplyActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.tencent.TIMConversationType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A remote demo or a live video talk: the friend asks from their desktop or phone and the app answers or refuses; the
 * app asks for a video talk from its chat with the friend, who answers or refuses from their phone. The stand-in pushes each step through its socket.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCallJobTest {
    private Host host;
    private OtherPhone friend;
    private OtherPhone me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Every test starts with a fresh host, and tearDown stops it, so each test's requests are
        // the only ones on the server.
        host = new Host();
        friend = new OtherPhone(host, "13800138040");
        me = new OtherPhone(host, "13800138041");
        // The friend's contact request is sent and accepted (state 1) before logging in, so the
        // app starts with the friend already in its contacts.
        friend.call("VerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 1).put("senderPeerId", friend.id)
                .put("senderPeerTXId", friend.txUserId).put("receivePeerId", me.id).put("receivePeerTXId", me.txUserId).put("message", ""));
        // Index 0 is taken as the friend's request; with a fresh host it is my only pending one.
        String friendApply = ((JSONArray) me.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0).getString("Id");
        me.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", friendApply).put("state", 1));
        main = host.logIn("13800138041", "secret1");
        // The connectivity manager reports a connected Wi-Fi network for every call in these
        // tests.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** My request to the friend (1 remote demo, 2 video talk) as their phone reads it. */
    private JSONObject myRequest(int applyType) throws Exception {
        JSONObject apply = ((JSONArray) friend.call("MessageApplyService/getMessageApply", new JSONObject()
                .put("conditions", "m.ReceivePeerId='" + friend.id + "'"))).getJSONObject(0);
        assertEquals(applyType, apply.getInt("ApplyType"));
        assertEquals(me.id, apply.getString("SenderPeerId"));
        return apply;
    }

    /** My chat with the friend, opened from the chat tab after their message; I tap its video chat entry: its calling screen. */
    private LiveApplyActivity askFromTheChat() {
        // The friend's message creates the conversation that the chat tab lists at index 0.
        friend.sendText(TIMConversationType.C2C, me.txUserId, "Can we talk about the kitchen?");
        ChatNewActivity chat = ChatJobTest.open(host, ChatJobTest.conversations(host, main, 1), 0);
        assertNull(Host.shown(chat.getWindow().getDecorView(), chat.getString(R.string.live_memo)));  // a remote demo is the desktop's to ask
        Host.tap(chat, R.id.tv_video_chat);
        LiveApplyActivity calling = host.waitFor(LiveApplyActivity.class);
        assertEquals("13800138040", text(calling, R.id.tv_nickname));
        // Only the close button shows on the calling screen; agreeing is left to the one called.
        assertTrue(calling.findViewById(R.id.btn_close).isShown());
        assertFalse(calling.findViewById(R.id.btn_agree).isShown());
        return calling;
    }

    /** The friend's request to me (1 remote demo, 2 video talk); the stand-in pushes it to my phone through the socket. */
    private String request(int applyType) throws Exception {
        // The returned Id is what apply() looks up afterwards.
        return ((JSONArray) friend.call("MessageApplyService/sendMessageApply", new JSONObject().put("txUserId", friend.txUserId)
                .put("receivePeerId", me.id).put("receivePeerTXId", me.txUserId).put("chatRoomId", "").put("applyType", applyType))).getJSONObject(0).getString("Id");
    }

    private JSONObject apply(String applyId) throws Exception {
        // Reads the request from my side by its Id. It throws if the request no longer exists, so
        // a withdrawn request has to be checked another way.
        return ((JSONArray) me.call("MessageApplyService/getMessageApply", new JSONObject().put("conditions", "m.Id='" + applyId + "'"))).getJSONObject(0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void answersAVideoTalkIntoTheRoomAndHangsUp() throws Exception {
        String applyId = request(2);
        LiveApplyActivity ringing = host.waitFor(LiveApplyActivity.class);
        assertEquals("13800138040", text(ringing, R.id.tv_nickname));
        assertEquals(ringing.getString(R.string.btn_video_chat), text(ringing, R.id.tv_memo));

        Host.tap(ringing, R.id.btn_agree);
        LiveActivity live = host.waitFor(LiveActivity.class);
        // The room can open before the connection completes; the title and room number are only
        // checked once the status reads connected.
        host.waitUntil(() -> text(live, R.id.tv_live_status).equals(live.getString(R.string.live_connected)), 5000);
        assertEquals(live.getString(R.string.btn_video_chat), text(live, R.id.tv_live_title));
        JSONObject answered = apply(applyId);
        // State 1 marks the request as answered.
        assertEquals(1, answered.getInt("State"));
        // The room the app joined must be the TXRoomId the server gave the answered request.
        assertEquals(answered.getInt("TXRoomId"), GlobalData.getInstace().roomNum);

        Host.tap(live, R.id.btn_hangup);
        host.waitUntil(live::isFinishing, 5000);
        assertFalse(GlobalData.getInstace().isLive);
    }

    @Test
    public void refusesARemoteDemo() throws Exception {
        String applyId = request(1);
        LiveApplyActivity ringing = host.waitFor(LiveApplyActivity.class);
        assertEquals(ringing.getString(R.string.live_memo), text(ringing, R.id.tv_memo));

        Host.tap(ringing, R.id.btn_refuse);
        host.waitUntil(ringing::isFinishing, 5000);
        // State 2 marks the request as refused.
        assertEquals(2, apply(applyId).getInt("State"));
        // A refusal must not open the live room.
        assertFalse(host.current() instanceof LiveActivity);
    }

    @Test
    public void aRequestDuringACallIsRefusedAsBusy() throws Exception {
        request(2);
        Host.tap(host.waitFor(LiveApplyActivity.class), R.id.btn_agree);
        LiveActivity live = host.waitFor(LiveActivity.class);

        // The second request arrives during the call; the app refuses it without a ringing screen,
        // so the server's State is polled instead.
        String second = request(1);
        host.waitUntil(() -> {
            try {
                return apply(second).getInt("State") == 2;
            } catch (Exception e) {
                // The lookup throws checked exceptions, which the condition can't, so they are
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }, 5000);
        // The live screen stays in front throughout.
        assertEquals(live, host.current());
    }

    @Test
    public void theCallerHangsUpAndMyCallEnds() throws Exception {
        String applyId = request(2);
        Host.tap(host.waitFor(LiveApplyActivity.class), R.id.btn_agree);
        LiveActivity live = host.waitFor(LiveActivity.class);
        host.waitUntil(() -> text(live, R.id.tv_live_status).equals(live.getString(R.string.live_connected)), 5000);

        // The caller ends the talk through the ChatAVId stored on the answered request.
        friend.call("MessageApplyService/closeChatAV", new JSONObject().put("chatAVId", apply(applyId).getString("ChatAVId")));
        host.waitUntil(live::isFinishing, 5000);
        // The toast text must match the app's wording exactly.
        assertEquals("对方已经退出实时对讲！", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalData.getInstace().isLive);
    }

    @Test
    public void asksForAVideoTalkFromTheChatAndEntersTheRoomWhenTheFriendAnswers() throws Exception {
        LiveApplyActivity calling = askFromTheChat();
        assertEquals(calling.getString(R.string.btn_video_chat), text(calling, R.id.tv_memo));

        JSONObject answered = (JSONObject) ((JSONArray) friend.call("MessageApplyService/receiveMessageApply", new JSONObject()
                .put("applyId", myRequest(2).getString("Id")).put("state", 1))).get(0);
        LiveActivity live = host.waitFor(LiveActivity.class);
        host.waitUntil(() -> text(live, R.id.tv_live_status).equals(live.getString(R.string.live_connected)), 5000);
        // The calling screen closes once the room opens.
        assertTrue(calling.isFinishing());
        assertEquals(live.getString(R.string.btn_video_chat), text(live, R.id.tv_live_title));
        assertEquals(answered.getInt("TXRoomId"), GlobalData.getInstace().roomNum);
    }

    @Test
    public void theFriendRefusesMyVideoTalkAndMyCallingScreenCloses() throws Exception {
        LiveApplyActivity calling = askFromTheChat();
        friend.call("MessageApplyService/receiveMessageApply", new JSONObject().put("applyId", myRequest(2).getString("Id")).put("state", 2));
        host.waitUntil(calling::isFinishing, 5000);
        assertEquals("对方已经关闭视频聊天！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ChatNewActivity);
    }

    @Test
    public void asksForAVideoTalkFromTheChatAndHangsUpBeforeTheAnswer() throws Exception {
        LiveApplyActivity calling = askFromTheChat();
        String applyId = myRequest(2).getString("Id");

        Host.tap(calling, R.id.btn_close);
        host.waitUntil(calling::isFinishing, 5000);
        // Closing before an answer withdraws the request, so the friend's lookup by Id comes back
        // empty. apply() would throw here instead.
        assertEquals(0, ((JSONArray) friend.call("MessageApplyService/getMessageApply", new JSONObject().put("conditions", "m.Id='" + applyId + "'"))).length());
    }
}
