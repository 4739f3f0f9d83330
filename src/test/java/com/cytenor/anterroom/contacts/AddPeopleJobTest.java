/*
 * Robolectric tests for finding people: listing the phone's contacts as people to add or to
 * invite, and adding members to the work group of a project named "Riverside flat". New members
 * come from friends, by a typed phone number, or from the phone book. phoneBook installs a fake
 * contacts cursor and has to run before the contacts screens open. OtherPhone accounts create the
 * users, friendships and project on the server, and openMembers then logs in and reaches the
 * members screen. addToWorkGroup finds the group whose inner code is "2" and opens its picker.
 * Results are checked on screen, in the app's GlobalData, or through service calls such as
 * received invitations.
 */
package com.cytenor.anterroom.contacts;

import android.app.Activity;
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
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Find friends among the phone's contacts, add members to a project group (from friends, by phone number, from the phone book). */
@RunWith(RobolectricTestRunner.class)
public class AddPeopleJobTest {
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

    /** The phone's own address book, as the contacts provider gives it: name and number per row. */
    private static void phoneBook(String... nameNumberPairs) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID));
        // One row for each name and number pair; with an odd argument count the last name is
        // dropped.
        Object[][] rows = new Object[nameNumberPairs.length / 2][];
        // PHOTO_ID is 0 and CONTACT_ID counts from 1. For example, three pairs give rows with
        // contact ids 1, 2 and 3; a null name stays null in its row.
        for (int i = 0; i < rows.length; i++) rows[i] = new Object[]{nameNumberPairs[2 * i], nameNumberPairs[2 * i + 1], 0L, (long) i + 1};
        cursor.setResults(rows);
        // Sets this cursor as the answer to queries on the phone numbers URI, replacing any cursor
        // an earlier call set.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
    }

    @Test
    public void marksPhoneContactsWhoUseTheAppForAddingAndTheOthersForInviting() throws Exception {
        // Only 13900000002 gets an account, so Alice is a user of the app and Bob is not.
        new OtherPhone(host, "13900000002");
        // Alice's number is given with a country code, spaces and dashes, yet the assertions below
        // expect her to match the account 13900000002.
        phoneBook("Alice", "+86 139-0000-0002", "Bob", "13900000003", "Landline", "010-12345678");
        host.loginAs("13900000001", "secret1");
        AddNewFriendActivity addFriend = ContactsPaths.addFriends(host);
        Host.tap(addFriend, addFriend.getString(R.string.phone_contects));
        MobileContactsActivity book = host.waitFor(MobileContactsActivity.class);
        ListView list = book.findViewById(R.id.listView);
        host.waitUntil(() -> list.getAdapter() != null && row(list, "Bob") != null, 10000);
        // Two rows, not three: the landline entry is not listed.
        assertEquals(2, list.getAdapter().getCount());
        // A contact with an account gets the add button text, one without gets ask_register.
        assertEquals(book.getString(R.string.add), ((TextView) row(list, "Alice").findViewById(R.id.btn_ask_friend)).getText().toString());
        assertEquals(book.getString(R.string.ask_register), ((TextView) row(list, "Bob").findViewById(R.id.btn_ask_friend)).getText().toString());

        Host.tap(row(list, "Bob").findViewById(R.id.btn_ask_friend));
        // Inviting Bob opens InviteUsersActivity with his number passed as the phoneNumber extra.
        assertEquals("13900000003", host.waitFor(InviteUsersActivity.class).getIntent().getStringExtra("phoneNumber"));
        // Going back must return to the same contacts screen before Alice's button is tapped.
        host.current().onBackPressed();
        host.waitUntil(() -> host.current() == book, 5000);
        Host.tap(row(list, "Alice").findViewById(R.id.btn_ask_friend));
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        // Adding Alice opens her profile, whose nickname field shows 13900000002.
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.friend_nickname)).getText().toString());
    }

    @Test
    public void listsTheNamedPhoneContactsWhenOneContactHasNoName() throws Exception {
        // The first contact has no name, to check that it does not stop the list from loading.
        phoneBook(null, "13900000004", "Bob", "13900000003");
        host.loginAs("13900000001", "secret1");
        AddNewFriendActivity addFriend = ContactsPaths.addFriends(host);
        Host.tap(addFriend, addFriend.getString(R.string.phone_contects));
        MobileContactsActivity book = host.waitFor(MobileContactsActivity.class);
        listsBobAndTheContactWithoutAName(book);
    }

    /** The phone book screen lists both contacts, Bob and the one without a name, and no missing permission is told. */
    private void listsBobAndTheContactWithoutAName(Activity book) {
        ListView list = book.findViewById(R.id.listView);
        String denied = book.getString(R.string.no_contacts_permission_tips);
        // Waits for either outcome, the denied toast or Bob's row, so a permission failure ends
        // the wait early and the next line fails on it.
        host.waitUntil(() -> denied.equals(ShadowToast.getTextOfLatestToast()) || row(list, "Bob") != null, 10000);
        assertNotEquals(denied, ShadowToast.getTextOfLatestToast());
        // Two rows, so the contact without a name is listed too.
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The shown row of the list that shows this text, or null. */
    private static View row(ListView list, String text) {
        // Only children currently laid out are checked, and the first one whose view shows the
        // text is returned.
        for (int i = 0; i < list.getChildCount(); i++) if (Host.shown(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    /** The members screen of the user's project "Riverside flat", from its home page (a project the user manages). */
    private ProjectMemberActivity openMembers(OtherPhone me) {
        // Logs in as the given account; the project must already exist, because the home page is
        // looked up by the name "Riverside flat".
        host.logIn(me.phone, OtherPhone.PASSWORD);
        Host.tap(Host.scrolledTo(host.projectHome("Riverside flat").findViewById(R.id.rlt_project_more)));
        return host.waitFor(ProjectMemberActivity.class);
    }

    /** Taps the "+" of the project's work group, which opens the friends to pick from. */
    private AddMemberActivity addToWorkGroup(ProjectMemberActivity members) {
        ExpandableListView groups = members.findViewById(R.id.projectgroups);
        // Waits until the expandable list has laid out rows before it is searched.
        host.waitUntil(() -> groups.getChildCount() > 0, 10000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            // The adapter item behind each row may be a group or a child, so only SubProjectInfo
            // items count as groups.
            Object group = groups.getItemAtPosition(groups.getPositionForView(groups.getChildAt(i)));
            if (group instanceof SubProjectInfo && "2".equals(((SubProjectInfo) group).getInnerCode())) {
                // Taps the "+" of each laid-out group whose inner code is "2"; if no group
                // matches, nothing is tapped.
                Host.tap(groups.getChildAt(i).findViewById(R.id.group_add_member));
            }
        }
        return host.waitFor(AddMemberActivity.class);
    }

    private static SubProjectInfo workGroup(String projectId) {
        // The project's group whose inner code is "2", read from GlobalData; if there is none the
        // test fails with an AssertionError.
        for (SubProjectInfo g : GlobalData.getInstace().getProject(projectId).subProjectInfos) if ("2".equals(g.getInnerCode())) return g;
        throw new AssertionError("no work group");
    }

    /** The member with this phone in the project as the app now holds it, or null. */
    private static MemberInfo member(String projectId, String mobilePhone) {
        for (SubProjectInfo g : GlobalData.getInstace().getProject(projectId).subProjectInfos) {
            // Searches every group's members in GlobalData and returns the first member with this
            // phone.
            for (MemberInfo m : g.members) if (mobilePhone.equals(m.getMobilePhone())) return m;
        }
        return null;
    }

    /** The row at this position of the picker, once it is shown. */
    private View row(RecyclerView list, int position) {
        // Waits for the view holder at this adapter position, so rows not yet laid out are awaited
        // rather than missed.
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void invitesAFriendIntoTheWorkGroupAndTheFriendJoinsOnAccepting() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001"), friend = new OtherPhone(host, "13900000002");
        me.befriend(friend);
        String projectId = me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me));
        RecyclerView list = pick.findViewById(R.id.add_member_rv);
        // The last row of the picker is taken as the friend, the only friend made in this test.
        Host.tap(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.rlt_select_member));
        Host.tap(pick, R.id.add_member_btn_save);
        // The picker closes after saving, and only then is the friend's invitation read.
        host.waitUntil(pick::isFinishing, 10000);

        JSONObject invitation = ((JSONArray) friend.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0);
        // ApplyType 3 is the kind of invitation that adding to a project group sends, and it names
        // the project.
        assertEquals(3, invitation.getInt("ApplyType"));
        assertEquals("Riverside flat", invitation.getString("ProjectName"));
        // The friend accepts with state 1, which must make them a member of the work group.
        friend.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", invitation.getString("Id")).put("state", 1));
        // Filters members by the work group's id with a LIKE pattern; the friend must be the last
        // row returned.
        JSONArray members = (JSONArray) me.call("ProjectGroupService/getProjectGroupMembers",
                new JSONObject().put("conditions", "pgm.ProjectGroupId like '%" + workGroup(projectId).getId() + "%'"));
        assertEquals(friend.id, members.getJSONObject(members.length() - 1).getString("UserId"));
    }

    @Test
    public void addsSomeoneWithoutTheAppByPhoneNumberAsAnUnregisteredMember() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        String projectId = me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me));
        // Row 0 of the picker holds the options to add by phone number and from the phone book.
        Host.tap(row(pick.findViewById(R.id.add_member_rv), 0).findViewById(R.id.add_member_from_phone_llt));
        AddMemberByPhoneNumberActivity byPhone = host.waitFor(AddMemberByPhoneNumberActivity.class);
        ((TextView) byPhone.findViewById(R.id.add_member_nickname)).setText("Mr Wang");
        ((TextView) byPhone.findViewById(R.id.add_member_phone_number)).setText("13900000009");
        Host.tap(byPhone, R.id.add_member_by_phone_btn_save);
        // Waits for both the picker to close and the member to show up in GlobalData, since the
        // two can happen in either order.
        host.waitUntil(() -> pick.isFinishing() && member(projectId, "13900000009") != null, 10000);
        MemberInfo added = member(projectId, "13900000009");
        // The typed nickname becomes the member's remark name, the member type is 0, and the
        // member sits in the work group.
        assertEquals("Mr Wang", added.getRemarkName());
        assertEquals(0, added.getMemberType());
        assertEquals(workGroup(projectId).getId(), added.getProjectGroupId());
    }

    @Test
    public void invitesAPhoneContactWhoUsesTheAppIntoTheWorkGroup() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001"), alice = new OtherPhone(host, "13900000002");
        // Alice's number matches the account created above, so she is listed as a user of the app.
        phoneBook("Alice", "13900000002");
        String projectId = me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me));
        Host.tap(row(pick.findViewById(R.id.add_member_rv), 0).findViewById(R.id.add_member_from_contants_llt));
        AddPGMFromMobileContactsActivity book = host.waitFor(AddPGMFromMobileContactsActivity.class);
        ListView list = book.findViewById(R.id.listView);
        host.waitUntil(() -> list.getAdapter() != null && row(list, "Alice") != null, 10000);
        // Tapping Alice's row selects her before saving.
        Host.tap(row(list, "Alice").findViewById(R.id.llt_frind));
        Host.tap(book, R.id.contacts_btn_save);
        String sent = book.getString(R.string.send_msg_ok);
        // Waits for both the send_msg_ok toast and the picker to close.
        host.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()) && pick.isFinishing(), 10000);

        JSONObject invitation = ((JSONArray) alice.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0);
        assertEquals(3, invitation.getInt("ApplyType"));
        // Alice's invitation is of type 3 and comes from this user.
        assertEquals(me.id, invitation.getString("SenderId"));
    }

    @Test
    public void listsTheNamedPhoneContactsForTheWorkGroupWhenOneContactHasNoName() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        // The first contact has no name, the same case as in the friends' contacts test but on the
        // work group's contact picker.
        phoneBook(null, "13900000004", "Bob", "13900000003");
        me.createProject("Riverside flat");
        AddMemberActivity pick = addToWorkGroup(openMembers(me));
        Host.tap(row(pick.findViewById(R.id.add_member_rv), 0).findViewById(R.id.add_member_from_contants_llt));
        AddPGMFromMobileContactsActivity book = host.waitFor(AddPGMFromMobileContactsActivity.class);
        listsBobAndTheContactWithoutAName(book);
    }
}
