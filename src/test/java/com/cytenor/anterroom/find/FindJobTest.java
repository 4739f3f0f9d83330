/*
 * Sends the Find tab's test share to a friend and checks the chat it opens. First the two accounts
 * become friends through the verify-apply service: the friend sends a type-1 request and
 * 13900000001 accepts it. The share then goes through the share dialog, the friend picker and a
 * confirm dialog. The test ends on ChatNewActivity, which must be addressed to the friend's
 * messaging id.
 */
package com.cytenor.anterroom.find;

import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.find.activity.ShareWhereActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The Find tab's test share, sent to a friend's chat. */
@RunWith(RobolectricTestRunner.class)
public class FindJobTest {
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
    public void testShareIsSentToTheChosenFriend() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        OtherPhone friend = new OtherPhone(host, "13900000002");
        // The request names both parties by account id and by messaging id, and goes from the
        // friend to me.
        friend.call("VerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 1).put("senderPeerId", friend.id)
                .put("senderPeerTXId", friend.txUserId).put("receivePeerId", me.id).put("receivePeerTXId", me.txUserId));
        JSONArray applies = (JSONArray) me.call("VerifyApplyService/getVerifyApply", new JSONObject());
        // The first request in me's list is the one just sent, and state 1 accepts it.
        me.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", applies.getJSONObject(0).getString("Id")).put("state", 1));

        MainActivity main = host.logIn("13900000001", "secret1");
        Host.tap(main, R.id.rlt_tab_find);
        Host.tap(main, R.id.test_share);
        // The share dialog item is matched by its label; share_friend in the next dialog leads to
        // the friend picker.
        Host.tapDialogItem(main.getString(R.string.share));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_friend));
        ShareWhereActivity where = host.waitFor(ShareWhereActivity.class);
        ListView friends = where.findViewById(R.id.groups);
        // After the friendship above, the picker should hold exactly one friend.
        host.waitUntil(() -> friends.getAdapter().getCount() == 1, 5000);
        Host.tap(Host.row(friends, 0));
        // The chosen friend must be confirmed before the chat opens.
        Host.confirmDialog();
        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        // The chat is addressed by the friend's messaging id, passed in the userName extra.
        assertEquals(friend.txUserId, chat.getIntent().getStringExtra("userName"));
    }
}
