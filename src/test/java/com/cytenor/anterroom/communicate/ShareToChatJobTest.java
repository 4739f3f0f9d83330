package com.cytenor.anterroom.communicate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D5 share a card into a chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatJobTest {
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
    public void sharesAPersonalCardIntoARecentProjectGroupChat() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138020");
        me.call("ProjectService/createProject", new JSONObject().put("row", new JSONObject().put("Name", "Lakeside villa")));
        host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("13800138020");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.onLogin(null);
        host.waitUntil(() -> GlobalData.getInstace().isLogined && !GlobalData.getInstace().projectInfos.isEmpty(), 20000);
        SubProjectInfo group = GlobalData.getInstace().projectInfos.get(0).subProjectInfos.get(0);

        // an earlier chat in the group puts it among the recent chats
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), ChatNewActivity.class);
        chatIntent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        chatIntent.putExtra("groupID", group.getTXGroupId());
        chatIntent.putExtra("groupName", group.getName());
        ChatNewActivity chat = (ChatNewActivity) host.start(chatIntent);
        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("Morning all");
        chat.findViewById(R.id.btn_send_msg).performClick();
        host.waitUntil(() -> ((ListView) chat.findViewById(R.id.lv_chat_msg)).getAdapter().getCount() == 1, 5000);
        chat.finish();

        // the card FriendInfoActivity shares
        String card = new JSONObject().put("Code", 1).put("Data", new JSONObject().put("Title", "Personal card")
                .put("Url", "").put("Abstract", "13800138020").put("Image", "").put("kUserId", me.id())).toString();
        Intent share = new Intent(RuntimeEnvironment.getApplication(), NewShareWhereActivity.class);
        share.putExtra("descJson", card);
        share.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        NewShareWhereActivity sheet = (NewShareWhereActivity) host.start(share);
        RecyclerView targets = (RecyclerView) sheet.findViewById(R.id.share_where_rv);
        host.waitUntil(() -> targets.getAdapter().getItemCount() == 2, 5000);
        sheet.onItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        host.waitUntil(sheet::isFinishing, 5000);
        List<TIMMessage> latest = new ArrayList<>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group.getTXGroupId()).getMessage(1, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(List<TIMMessage> messages) {
                        latest.addAll(messages);
                    }
                });
        host.waitUntil(() -> latest.size() == 1, 5000);
        assertTrue(latest.get(0).getElement(0) instanceof TIMCustomElem);
        assertEquals(card, ((TIMCustomElem) latest.get(0).getElement(0)).getDesc());
        host.waitUntil(() -> {
            try {
                return ((JSONArray) me.call("ChatMessageService/getMessages", new JSONObject())).length() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000);
    }
}
