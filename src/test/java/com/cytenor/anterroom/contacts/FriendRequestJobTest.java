/*
 * Robolectric tests for friend requests and project invitations, each run against its own Host.
 * One test sends a request from the app through search and a profile. The others send the request
 * or invitation from another user's phone and accept it from the request list the notification
 * opens, using ContactsPaths.requests. Results are checked through the app's GlobalData, the row's
 * button text and the backend.
 */
package com.cytenor.anterroom.contacts;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.AddNewContactActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.contacts.activity.VerifyApplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Add a friend by search and a verify request, accept a friend request or a project invitation. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestJobTest {
    /**
     * The Host is created before each test and stopped after it.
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

    @Test
    public void searchesAUserByPhoneAndSendsAFriendRequest() throws Exception {
        // The other user exists on the backend before the search runs, so searching their number
        // can find them.
        OtherPhone other = new OtherPhone(host, "13900000002");
        // Logs in through loginAs, with the password given here, rather than through logIn.
        host.loginAs("13900000001", "secret1");
        Host.tap(ContactsPaths.addFriends(host), R.id.fl_search);
        AddNewContactActivity search = host.waitFor(AddNewContactActivity.class);
        ((EditText) search.findViewById(R.id.add_contact_search)).setText("13900000002");
        ListView results = search.findViewById(R.id.add_new_contact);
        // The test polls for up to 10000 ms until exactly one result row is shown for the number.
        host.waitUntil(() -> results.getChildCount() == 1, 10000);
        // The add button of the single result opens that user's profile.
        Host.tap(results.getChildAt(0).findViewById(R.id.add_contact_button));

        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
        Host.tap(Host.scrolledTo(profile.findViewById(R.id.btn_addFriend)));
        SendVerifyApplyActivity request = host.waitFor(SendVerifyApplyActivity.class);
        assertEquals("I am 13900000001", ((TextView) request.findViewById(R.id.send_verify)).getText().toString());
        Host.tap(request, R.id.btn_send_msg);
        String sent = request.getString(R.string.send_msg_ok);
        // Sending is detected through the send_msg_ok toast.
        host.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 10000);

        // On the other user's side there is exactly one apply, with ApplyType 1 and SenderId equal
        // to the logged-in user's id.
        JSONArray applies = (JSONArray) other.call("VerifyApplyService/getVerifyApply", new JSONObject().put("conditions", ""));
        assertEquals(1, applies.length());
        assertEquals(1, applies.getJSONObject(0).getInt("ApplyType"));
        assertEquals(GlobalData.getInstace().user.getId(), applies.getJSONObject(0).getString("SenderId"));
    }

    @Test
    public void aFriendRequestIsNotifiedAndAcceptedFromTheNotification() throws Exception {
        OtherPhone other = new OtherPhone(host, "13900000002");
        host.loginAs("13900000001", "secret1");
        // The app user's id, read after login, addresses the apply sent below.
        String me = GlobalData.getInstace().user.getId();
        other.call("VerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 1).put("senderPeerId", other.id)
                .put("senderPeerTXId", other.txUserId).put("receivePeerId", me)
                .put("receivePeerTXId", GlobalData.getInstace().user.getTXUserId()).put("message", "I am 13900000002"));

        // requests waits for the notification, fires it and returns the request list with row 0
        // bound.
        RecyclerView list = ContactsPaths.requests(host);
        VerifyApplyActivity applies = (VerifyApplyActivity) host.current();
        // The list holds exactly the one request.
        assertEquals(1, list.getAdapter().getItemCount());
        Host.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verify_accept_button));
        // Acceptance is complete once the other user appears among the cached friends.
        host.waitUntil(() -> GlobalData.getInstace().getFriend(other.id) != null, 10000);
        assertEquals(1, GlobalData.getInstace().verifyApplyInfos.get(0).getState());
        // The button is looked up again after accepting; it must now read already_add_friend.
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verify_accept_button);
        assertEquals(applies.getString(R.string.already_add_friend), button.getText().toString());
    }

    @Test
    public void aProjectInvitationAcceptedBringsTheProjectToMyProjectList() throws Exception {
        OtherPhone manager = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        // The project belongs to the other user; the invitation is sent for its id along with that
        // user's workGroupId.
        String projectId = manager.createProject("Lakeside villa");
        host.logIn(me.phone, OtherPhone.PASSWORD);
        manager.call("VerifyApplyService/sendProjectVerifyApply", new JSONObject().put("projectId", projectId).put("projectTXGroupId", "")
                .put("userIds", me.id).put("userTXUserIds", me.txUserId).put("projectGroupIds", manager.workGroupId).put("message", ""));
        RecyclerView list = ContactsPaths.requests(host);
        // Accepting the invitation on row 0 of the request list.
        Host.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verify_accept_button));
        host.current().onBackPressed();
        // the stand-in pushes the project the user has joined to the user's own phone too
        assertEquals(projectId, host.projectHome("Lakeside villa").getIntent().getStringExtra("ProjectId"));
    }
}
