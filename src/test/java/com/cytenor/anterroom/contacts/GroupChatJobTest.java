/*
 * Robolectric tests drive the app's group-chat screens with two OtherPhone accounts on one Host,
 * made friends before each test. The app's GlobalData and the group services, called as either
 * phone, are checked after each step. A test either creates a group through the plus menu, or has
 * one phone create it and reaches its info page through openGroup. A fresh Host is built in setUp
 * and stopped in tearDown.
 */
package com.cytenor.anterroom.contacts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.ChatJobTest;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.GroupInfoActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a group chat; manage one: rename, dissolve, quit. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
    /**
     * Every OtherPhone and login in a test goes through this one Host.
     */
    private Host host;
    private OtherPhone me, friend;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        me = new OtherPhone(host, "13900000001");
        friend = new OtherPhone(host, "13900000002");
        // The friendship exists before any test runs, so the friend is among the rows the
        // select-member screen lists, and the tests take the first row to be the friend.
        friend.befriend(me);
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, as JUnit's @After does.
        host.stop();
    }

    /** A group made from the creator's phone, with the other as a member. */
    private JSONObject group(OtherPhone creator, OtherPhone member) throws Exception {
        // The group is named "Site team" and holds the member. Callers read its Id field for the
        // group services and GlobalData.getGroup, and its TXGroupId field for the chat and
        // GlobalData.getGroupByTxid.
        return creator.createGroup("Site team", member);
    }

    /** The friend writes in the group; I open its chat from the chat tab, then the chat's info: the group's page. */
    private GroupInfoActivity openGroup(MainActivity main, JSONObject group) throws Exception {
        // A message from the friend gives the group a conversation in my chat tab. The tab is then
        // read with 1 as the expected count, and its entry at 0 is opened.
        friend.sendText(TIMConversationType.Group, group.getString("TXGroupId"), "Hello team");
        ChatNewActivity chat = ChatJobTest.open(host, ChatJobTest.conversations(host, main, 1), 0);
        // The info icon on the group's chat leads to the group's page, which the helper waits for
        // and returns.
        Host.tap(chat, R.id.iv_chat_info);
        return host.waitFor(GroupInfoActivity.class);
    }

    private JSONArray groupsOf(OtherPhone phone) throws Exception {
        // Asks the backend, as that phone's user, with an empty request object; the tests count
        // and index the returned array.
        return (JSONArray) phone.call("GroupService/getGroups", new JSONObject());
    }

    @Test
    public void createsAGroupChatWithAFriendFromThePlusMenuAndOpensIt() throws Exception {
        MainActivity main = host.logIn(me.phone, OtherPhone.PASSWORD);
        Host.tap(main, R.id.img_main_add);
        // The plus icon shows a PopupWindow, and the latest one Robolectric recorded is that menu.
        // Its add-group item opens member selection.
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlt_add_group));
        SelectMemberActivity select = host.waitFor(SelectMemberActivity.class);
        ListView friends = select.findViewById(R.id.groups);
        // Picks the friend by tapping the first row's member area.
        Host.tap(friends.getChildAt(0).findViewById(R.id.rlt_member));
        Host.tap(select, R.id.btn_save);

        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        // The new chat screen carries the group's chat id in its "groupID" extra, which must equal
        // the TXGroupId the backend stored.
        String txGroupId = chat.getIntent().getStringExtra("groupID");
        // Reading the group from the friend's phone shows that the friend was made a member on the
        // backend, not only in the app.
        JSONObject group = groupsOf(friend).getJSONObject(0);
        assertEquals(txGroupId, group.getString("TXGroupId"));
        // The assertion expects a group made without a typed name to be named starting with the
        // creator's phone followed by a comma.
        assertTrue(GlobalData.getInstace().getGroupByTxid(txGroupId).getName().startsWith("13900000001,"));
        JSONArray members = (JSONArray) friend.call("GroupService/getMembers", new JSONObject().put("groupId", group.getString("Id")));
        assertEquals(2, members.length());  // the creator once, and the friend
    }

    @Test
    public void renamesTheGroupThenDissolvesIt() throws Exception {
        JSONObject group = group(me, friend);
        String id = group.getString("Id");
        GroupInfoActivity page = openGroup(host.logIn(me.phone, OtherPhone.PASSWORD), group);
        // Row 0 of the info list is taken to be the name row. It is scrolled into view first so
        // the tap lands on a shown view.
        Host.tap(Host.scrolledTo(Host.row(page.findViewById(R.id.lv_groupinfo), 0)));
        EditGroupActivity edit = host.waitFor(EditGroupActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText("Kitchen crew");
        Host.tap(edit, R.id.btn_save);
        // Polls GlobalData until the group with this Id carries the new name, failing after the
        // 10000 limit.
        host.waitUntil(() -> "Kitchen crew".equals(GlobalData.getInstace().getGroup(id).getName()), 10000);
        // The friend's copy from the backend has the new name, so the rename reached the server.
        assertEquals("Kitchen crew", groupsOf(friend).getJSONObject(0).getString("Name"));

        Host.tap(page, R.id.btn_more);
        // Picks the dissolve item by its string resource, then accepts the confirm dialog that
        // follows.
        Host.tapDialogItem(page.getString(R.string.dissolve_group_chat));
        Host.confirmDialog();
        // The page finishing marks the end of the dissolve; only then is the friend's group list
        // read, and it must be empty.
        host.waitUntil(page::isFinishing, 10000);
        assertEquals(0, groupsOf(friend).length());
    }

    @Test
    public void quitsAGroupSomeoneElseMade() throws Exception {
        JSONObject group = group(friend, me);
        String id = group.getString("Id");
        GroupInfoActivity page = openGroup(host.logIn(me.phone, OtherPhone.PASSWORD), group);
        Host.tap(page, R.id.btn_more);
        Host.tapDialogItem(page.getString(R.string.left_group));
        Host.confirmDialog();
        host.waitUntil(page::isFinishing, 10000);
        assertNull(GlobalData.getInstace().getGroup(id));
        assertEquals(0, groupsOf(me).length());
        assertEquals(1, groupsOf(friend).length());
    }

    @Test
    public void aFriendInSomeoneElsesGroupStaysTickedWhenIAddPeople() throws Exception {
        JSONObject group = group(friend, me);
        GroupInfoActivity page = openGroup(host.logIn(me.phone, OtherPhone.PASSWORD), group);
        GridView members = page.findViewById(R.id.gv_members);
        // The members grid's last cell is the add item, so its index is the adapter count minus
        // one.
        Host.tap(Host.row(members, members.getAdapter().getCount() - 1));  // the add item, last
        SelectMemberActivity select = host.waitFor(SelectMemberActivity.class);
        View row = ((ListView) select.findViewById(R.id.groups)).getChildAt(0);  // the friend, who made the group
        CheckBox ticked = row.findViewById(R.id.member_checkbox);
        // A member already in the group shows ticked when the picker opens.
        assertTrue(ticked.isChecked());
        Host.tap(row.findViewById(R.id.rlt_member));
        // Tapping an existing member leaves the box ticked, so the picker does not drop a current
        // member.
        assertTrue(ticked.isChecked());
        Host.tap(select, R.id.btn_save);
        host.waitUntil(select::isFinishing, 10000);
        // Saving with no one new still leaves exactly two members on the backend, so the friend
        // was not added a second time.
        assertEquals(2, ((JSONArray) friend.call("GroupService/getMembers", new JSONObject().put("groupId", group.getString("Id")))).length());
    }
}
