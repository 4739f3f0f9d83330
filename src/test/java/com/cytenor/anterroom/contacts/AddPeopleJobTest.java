package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.AddMemberActivity;
import com.cytenor.anterroom.contacts.activity.AddMemberByPhoneNumberActivity;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.AddPGMFromMobileContactsActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.activity.MobileContactsActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C4 find friends among the phone's contacts, C18 add members to a project group (from friends, by phone number, from the phone book). */
@RunWith(RobolectricTestRunner.class)
public class AddPeopleJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The phone's own address book, as the contacts provider gives it: name and number per row. */
    private static void phoneBook(String... nameNumberPairs) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID));
        Object[][] rows = new Object[nameNumberPairs.length / 2][];
        for (int i = 0; i < rows.length; i++) rows[i] = new Object[]{nameNumberPairs[2 * i], nameNumberPairs[2 * i + 1], 0L, (long) i + 1};
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    @Test
    public void marksPhoneContactsWhoUseTheAppForAddingAndTheOthersForInviting() throws Exception {
        new OtherPhone(host, "13900000002");
        phoneBook("Alice", "+86 139-0000-0002", "Bob", "13900000003", "Landline", "010-12345678");
        host.loginAs("13900000001", "secret1");
        AddNewFriendActivity addFriend = (AddNewFriendActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), AddNewFriendActivity.class));
        addFriend.onPhoneContects(null);
        MobileContactsActivity book = host.waitFor(MobileContactsActivity.class);
        ListView list = book.findViewById(R.id.listView);
        host.waitUntil(() -> list.getAdapter() != null, 10000);
        assertEquals(2, list.getAdapter().getCount());
        View alice = list.getAdapter().getView(0, null, list), bob = list.getAdapter().getView(1, null, list);
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.name)).getText().toString());
        assertEquals(book.getString(R.string.add), ((TextView) alice.findViewById(R.id.btn_ask_friend)).getText().toString());
        assertEquals(book.getString(R.string.ask_register), ((TextView) bob.findViewById(R.id.btn_ask_friend)).getText().toString());

        bob.findViewById(R.id.btn_ask_friend).performClick();
        assertEquals("13900000003", host.waitFor(InviteUsersActivity.class).getIntent().getStringExtra("phoneNumber"));
        host.current().finish();
        alice.findViewById(R.id.btn_ask_friend).performClick();
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
    }

    /** The project's members screen, as the project home page opens it, for a project the user manages. */
    private ProjectMemberActivity openMembers(OtherPhone me, String projectId) {
        host.logIn(me.phone, OtherPhone.PASSWORD);
        return (ProjectMemberActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectMemberActivity.class).putExtra("ProjectId", projectId));
    }

    /** Taps the "+" of the project's work group, which opens the friends to pick from. */
    private AddMemberActivity addToWorkGroup(ProjectMemberActivity members) {
        ExpandableListView groups = members.findViewById(R.id.projectgroups);
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            if ("2".equals(((SubProjectInfo) groups.getExpandableListAdapter().getGroup(i)).getInnerCode())) {
                groups.getExpandableListAdapter().getGroupView(i, true, null, groups).findViewById(R.id.group_add_member).performClick();
            }
        }
        return host.waitFor(AddMemberActivity.class);
    }

    private static SubProjectInfo workGroup(String projectId) {
        for (SubProjectInfo g : GlobalData.getInstace().getProject(projectId).subProjectInfos) if ("2".equals(g.getInnerCode())) return g;
        throw new AssertionError("no work group");
    }

    /** The member with this phone in the project as the app now holds it, or null. */
    private static MemberInfo member(String projectId, String mobilePhone) {
        for (SubProjectInfo g : GlobalData.getInstace().getProject(projectId).subProjectInfos) {
            for (MemberInfo m : g.members) if (mobilePhone.equals(m.getMobilePhone())) return m;
        }
        return null;
    }

    /** The row at this position of the picker, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void invitesAFriendIntoTheWorkGroupAndTheFriendJoinsOnAccepting() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001"), friend = new OtherPhone(host, "13900000002");
        me.befriend(friend);
        String projectId = me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me, projectId));
        RecyclerView list = pick.findViewById(R.id.add_member_rv);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.rlt_select_member).performClick();
        pick.findViewById(R.id.add_member_btn_save).performClick();
        host.waitUntil(pick::isFinishing, 10000);

        JSONObject invitation = ((JSONArray) friend.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0);
        assertEquals(3, invitation.getInt("ApplyType"));
        assertEquals("Riverside flat", invitation.getString("ProjectName"));
        friend.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", invitation.getString("Id")).put("state", 1));
        JSONArray members = (JSONArray) me.call("ProjectGroupService/getProjectGroupMembers",
                new JSONObject().put("conditions", "pgm.ProjectGroupId like '%" + workGroup(projectId).getId() + "%'"));
        assertEquals(friend.id, members.getJSONObject(members.length() - 1).getString("UserId"));
    }

    @Test
    public void addsSomeoneWithoutTheAppByPhoneNumberAsAnUnregisteredMember() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        String projectId = me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me, projectId));
        row(pick.findViewById(R.id.add_member_rv), 0).findViewById(R.id.add_member_from_phone_llt).performClick();
        AddMemberByPhoneNumberActivity byPhone = host.waitFor(AddMemberByPhoneNumberActivity.class);
        ((TextView) byPhone.findViewById(R.id.add_member_nickname)).setText("Mr Wang");
        ((TextView) byPhone.findViewById(R.id.add_member_phone_number)).setText("13900000009");
        byPhone.findViewById(R.id.add_member_by_phone_btn_save).performClick();
        host.waitUntil(() -> pick.isFinishing() && member(projectId, "13900000009") != null, 10000);
        MemberInfo added = member(projectId, "13900000009");
        assertEquals("Mr Wang", added.getRemarkName());
        assertEquals(0, added.getMemberType());
        assertEquals(workGroup(projectId).getId(), added.getProjectGroupId());
    }

    @Test
    public void invitesAPhoneContactWhoUsesTheAppIntoTheWorkGroup() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001"), alice = new OtherPhone(host, "13900000002");
        phoneBook("Alice", "13900000002");
        String projectId = me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me, projectId));
        row(pick.findViewById(R.id.add_member_rv), 0).findViewById(R.id.add_member_from_contants_llt).performClick();
        AddPGMFromMobileContactsActivity book = host.waitFor(AddPGMFromMobileContactsActivity.class);
        ListView list = book.findViewById(R.id.listView);
        host.waitUntil(() -> list.getAdapter() != null, 10000);
        list.getAdapter().getView(0, null, list).findViewById(R.id.llt_frind).performClick();
        book.onSave(null);
        String sent = book.getString(R.string.send_msg_ok);
        host.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()) && pick.isFinishing(), 10000);

        JSONObject invitation = ((JSONArray) alice.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0);
        assertEquals(3, invitation.getInt("ApplyType"));
        assertEquals(me.id, invitation.getString("SenderId"));
    }
}
