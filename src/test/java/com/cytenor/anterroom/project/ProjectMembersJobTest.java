/*
 * Robolectric tests drive the project management screens as the project's manager or as a member.
 * They cover editing a client project's sales and customer fields, transferring the manager role,
 * adding, renaming and dissolving project groups, and removing members or setting their roles.
 * Each test creates its OtherPhone users and project on the backend, logs one of them in, and taps
 * from the project home page to ProjectMemberActivity or an info screen. Helpers find rows by
 * their adapter item and wait until the member screen shows freshly fetched groups. After each
 * change a test checks both GlobalData and the backend.
 */
package com.cytenor.anterroom.project;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.ClientProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.CreateProjectGroupActivity;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SetMemberRoleActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A client project's sales and customer data, transfer the admin role, project groups and member roles. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMembersJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps the row of a list screen whose item carries this label. */
    private static void tapRow(ListView list, String label) {
        // ModuleFixture.row matches on the adapter item rather than on-screen text: a HashMap
        // holding the label as a key.
        View row = ModuleFixture.row(list, item -> item instanceof HashMap && ((HashMap<?, ?>) item).containsKey(label));
        // A missing row fails the test with the label in the message.
        if (row == null) throw new AssertionError("no row " + label);
        // Scrolling first makes the row shown, so the tap reaches it.
        Host.tap(Host.scrolledTo(row));
    }

    /**
     * Used for edits that open EditGroupActivity: it waits for the screen, types the value and
     * saves.
     */
    private void editValue(String value) {
        EditGroupActivity edit = host.waitFor(EditGroupActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText(value);
        Host.tap(edit, R.id.btn_save);
    }

    @Test
    public void managerEditsAClientProjectsSalesAndCustomerData() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        // The owner makes the project and a company; the company's Id ties the customer record to
        // that company.
        String id = owner.createProject("Hillside house");
        String company = ((JSONArray) owner.call("CRCompanyService/createCompany", new JSONObject().put("row", new JSONObject().put("Name", "Cytenor Design"))))
                .getJSONObject(0).getString("Id");
        // the company's CRM (web) keeps the project's customer and its sales record
        owner.call("CRCustomerService/addCustomer", new JSONObject().put("companyId", company)
                .put("row", new JSONObject().put("ProjectId", id).put("Name", "Mr Wang").put("Phone", "13900000001")));
        // A supply row gives the project the source "Referral" and a sign total of 0, which the
        // test later raises to 86000.
        owner.call("ProjectSupplyService/addProjectSupply", new JSONObject().put("projectId", id)
                .put("row", new JSONObject().put("ProjectSource", "Referral").put("SignTotal", 0)));
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        // The wait ends once GlobalData holds the project as a ClientProjectInfo, the type the
        // later casts need.
        host.waitUntil(() -> GlobalData.getInstace().getProject(id) instanceof ClientProjectInfo, 10000);
        // the project list's type filter, its second type: the company's client projects; then the project's home page
        ProjectActivity projects = host.moreProjects();
        Host.tap(projects, R.id.selected_project_type_rlt);
        // Row 1 of the filter dialog's list is the second project type.
        Host.tap(Host.scrolledTo(Host.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list), 1)));
        ProjectHomePageActivity home = host.projectHome(projects, "Hillside house");
        // the user taps the project's picture at its top
        android.support.v4.view.ViewPager pictures = home.findViewById(R.id.image_bg_view_pager);
        android.graphics.Rect shown = new android.graphics.Rect();
        // Only a picture with a visible rect on screen is tapped. Views the ViewPager keeps off
        // screen return false from getGlobalVisibleRect.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            View picture = pictures.getChildAt(i).findViewById(R.id.image_bg);
            if (picture.getGlobalVisibleRect(shown)) Host.tap(picture);
        }
        ClientProjectInfoActivity info = host.waitFor(ClientProjectInfoActivity.class);
        ListView list = (ListView) info.findViewById(R.id.client_project_info_lv);

        // The sign total row is found by its label key, and 86000 is saved through
        // EditGroupActivity.
        tapRow(list, info.getString(R.string.sign_total));
        editValue("86000");
        ClientProjectInfo project = (ClientProjectInfo) GlobalData.getInstace().getProject(id);
        // project was read once before the wait, so the wait passes only if that same cached
        // object is updated.
        host.waitUntil(() -> project.getSignTotal() == 86000, 10000);
        tapRow(list, info.getString(R.string.contacts));
        editValue("Mrs Wang");
        host.waitUntil(() -> "Mrs Wang".equals(project.getUserName()), 10000);

        // The backend row is read by Id to check that both edits were saved and that the earlier
        // ProjectSource is kept.
        JSONObject saved = ((JSONArray) owner.call("CRProjectLibService/getProjectsByConditionsOfMobile",
                new JSONObject().put("conditions", new JSONObject().put("Id", id)))).getJSONObject(0);
        // A delta of 0 requires exactly 86000.
        assertEquals(86000, saved.getDouble("SignTotal"), 0);
        assertEquals("Mrs Wang", saved.getString("UserName"));
        assertEquals("Referral", saved.getString("ProjectSource"));
    }

    @Test
    public void managerTransfersTheProjectToAFriend() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        OtherPhone member = new OtherPhone(host, "13800138103");
        // The member is made a friend so the transfer screen has someone to list.
        owner.befriend(member);
        String id = owner.createProject("Lakeside flat", member);
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        Host.tap(host.projectHome("Lakeside flat"), R.id.img_more);
        ProjectInfoActivity info = host.waitFor(ProjectInfoActivity.class);

        Host.tap(info, R.id.btn_more);
        Host.tapDialogItem(info.getString(R.string.transfer_project));
        TransferProjectActivity transfer = host.waitFor(TransferProjectActivity.class);
        RecyclerView friends = (RecyclerView) transfer.findViewById(R.id.select_member_rv);
        // The RecyclerView binds rows after its data arrives, so the test waits for the holder at
        // position 0 before tapping.
        host.waitUntil(() -> friends.findViewHolderForAdapterPosition(0) != null, 10000);
        Host.tap(friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlt_select_member));
        // Picking the friend closes the transfer screen; the confirm dialog shown next must be
        // accepted.
        host.waitUntil(() -> transfer.isFinishing(), 10000);
        Host.confirmDialog();
        // The transfer is done when GlobalData's project names the member as manager.
        host.waitUntil(() -> member.id.equals(GlobalData.getInstace().getProject(id).getManagerUserId()), 10000);

        assertEquals(info.getString(R.string.transfer_project_success), ShadowToast.getTextOfLatestToast());
        JSONArray theirs = (JSONArray) member.call("ProjectService/getProjects", new JSONObject());
        // The member's own project list from the backend also names them as ManagerUserId.
        assertEquals(member.id, theirs.getJSONObject(0).getString("ManagerUserId"));
    }

    // ---- the project's member screen ----

    private static ExpandableListAdapter groups(ProjectMemberActivity screen) {
        // The adapter can be null before the screen sets one, which moreMembers allows for.
        return ((ExpandableListView) screen.findViewById(R.id.projectgroups)).getExpandableListAdapter();
    }

    /** The project home page's "more members" opens the member screen; waits for the groups it fetches when it opens. */
    private ProjectMemberActivity openMembers(String projectId) {
        return moreMembers(host.projectHome(GlobalData.getInstace().getProject(projectId).getName()), projectId);
    }

    /** The home page's "more members" (again, after the back key from the member screen). */
    private ProjectMemberActivity moreMembers(ProjectHomePageActivity home, String projectId) {
        // The project is read before the tap so the wait can tell a newly fetched ProjectInfo from
        // this one.
        ProjectInfo before = GlobalData.getInstace().getProject(projectId);
        Host.tap(home, R.id.rlt_project_more);
        ProjectMemberActivity screen = host.waitFor(ProjectMemberActivity.class);
        host.waitUntil(() -> {
            ProjectInfo now = GlobalData.getInstace().getProject(projectId);
            // All of these must hold: GlobalData has a different ProjectInfo, its first group is a
            // new object, and the screen's adapter has the same count and the same first group.
            // Together they mean the screen shows the groups fetched on opening, not cached ones.
            return now != before && !now.subProjectInfos.isEmpty() && !before.subProjectInfos.contains(now.subProjectInfos.get(0))
                    && groups(screen) != null && groups(screen).getGroupCount() == now.subProjectInfos.size()
                    && groups(screen).getGroup(0) == now.subProjectInfos.get(0);
        }, 10000);
        return screen;
    }

    private static SubProjectInfo workGroup(String projectId) {
        // The group with inner code "2" is taken as the work group. The current project is read on
        // each call, so the lookup follows refreshed copies.
        for (SubProjectInfo g : GlobalData.getInstace().getProject(projectId).subProjectInfos) if ("2".equals(g.getInnerCode())) return g;
        throw new AssertionError("no work group");
    }

    /** The work group's row as the member screen shows it. */
    private static View workGroupRow(ProjectMemberActivity screen, String projectId) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.projectgroups);
        // Only rows now laid out on screen are searched, matched by group name. The group row's
        // tap area is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.group_name);
            if (name != null && name.getText().toString().equals(workGroup(projectId).getName())) return row.findViewById(R.id.rlt_group);
        }
        throw new AssertionError("no work group row");
    }

    /** Long-presses the member's row in the work group, as the manager does to act on it. */
    private static void pressMember(ProjectMemberActivity screen, String projectId, String userId) {
        ExpandableListAdapter adapter = groups(screen);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.projectgroups);
        // The work group's index in the project's groups is used as the adapter's group index.
        int g = GlobalData.getInstace().getProject(projectId).subProjectInfos.indexOf(workGroup(projectId));
        for (int c = 0; c < adapter.getChildrenCount(g); c++) {
            if (((MemberInfo) adapter.getChild(g, c)).getUserId().equals(userId)) {
                list.setSelectedChild(g, c, true);  // the user scrolls to the member
                // The row on screen is then found by its MemberInfo item. The long press goes to
                // the member area, scrolled into view first.
                View row = ModuleFixture.row(list, item -> item instanceof MemberInfo && ((MemberInfo) item).getUserId().equals(userId));
                Host.longPress(Host.scrolledTo(row.findViewById(R.id.llt_member)));
                return;
            }
        }
        throw new AssertionError("no member " + userId);
    }

    private static JSONObject memberRow(OtherPhone owner, String projectId, String userId) throws Exception {
        // Each backend group lists its members under RProjectGroupMember.Rows. The first row with
        // the user's id is returned, or null if no group holds the user.
        JSONArray groups = (JSONArray) owner.call("ProjectGroupService/getProjectGroupsAndMembers", new JSONObject().put("projectId", projectId));
        for (int i = 0; i < groups.length(); i++) {
            JSONArray rows = groups.getJSONObject(i).getJSONObject("RProjectGroupMember").getJSONArray("Rows");
            for (int r = 0; r < rows.length(); r++) if (rows.getJSONObject(r).getString("UserId").equals(userId)) return rows.getJSONObject(r);
        }
        return null;
    }

    @Test
    public void managerAddsAProjectGroupThatHoldsTheManagerAndOpens() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        String id = owner.createProject("Lakeside flat");
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        Host.tap(screen, R.id.btn_add);
        Host.tapDialogItem(screen.getString(R.string.add_project_group));
        CreateProjectGroupActivity create = host.waitFor(CreateProjectGroupActivity.class);
        ((EditText) create.findViewById(R.id.create_project_group_edt)).setText("Electricians");
        Host.tap(create, R.id.create_project_group_save);
        host.waitUntil(create::isFinishing, 10000);

        // the stand-in pushes the change to the manager's own phone too: the member screen lists the new group
        host.waitUntil(() -> groups(screen).getGroupCount() == 3, 10000);
        // The project starts with two groups, so the added one is third, at index 2.
        assertEquals("Electricians", ((SubProjectInfo) groups(screen).getGroup(2)).getName());

        // the new group opens, and holds the manager who added it
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.projectgroups);
        list.setSelectedGroup(2);  // scrolled down to the new group
        // A one-element array lets the lambda hand the found row out.
        View[] row = {null};
        // The rows for the selected group appear only after layout, so the search repeats until a
        // row with the name is shown.
        host.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.group_name);
                if (name != null && "Electricians".contentEquals(name.getText())) row[0] = list.getChildAt(i).findViewById(R.id.rlt_group);
            }
            return row[0] != null;
        }, 5000);
        Host.tap(row[0]);
        SubProjectInfoActivity info = host.waitFor(SubProjectInfoActivity.class);
        assertEquals("Electricians", info.getGroupInfo().getName());
        MemberInfo mine = GlobalData.getInstace().getUserFromGroupByUserId(owner.id, info.getGroupInfo());
        // In the new group the manager who added it holds member type 3.
        assertEquals(3, mine.getMemberType());
    }


    @Test
    public void refusesAGroupNameTheProjectHasAlready() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        String id = owner.createProject("Lakeside flat");
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        Host.tap(screen, R.id.btn_add);
        Host.tapDialogItem(screen.getString(R.string.add_project_group));
        CreateProjectGroupActivity create = host.waitFor(CreateProjectGroupActivity.class);
        ((EditText) create.findViewById(R.id.create_project_group_edt)).setText(workGroup(id).getName());
        Host.tap(create, R.id.create_project_group_save);
        host.waitUntil(() -> true, 1000);

        // The refusal is a toast, the screen stays open, and the backend still has only the
        // project's two groups.
        assertEquals(create.getString(R.string.project_group_name_repeat), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(2, ((JSONArray) owner.call("ProjectGroupService/getProjectGroups", new JSONObject().put("projectId", id))).length());
    }

    @Test
    public void managerRenamesAGroupInItsInformation() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        String id = owner.createProject("Lakeside flat");
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        // Tapping the work group's row opens its information screen.
        Host.tap(workGroupRow(screen, id));
        SubProjectInfoActivity info = host.waitFor(SubProjectInfoActivity.class);
        // The name row is found by the subproject_name label key; it opens
        // CreateProjectGroupActivity for renaming.
        tapRow((ListView) info.findViewById(R.id.lv_groupinfo), info.getString(R.string.subproject_name));
        CreateProjectGroupActivity rename = host.waitFor(CreateProjectGroupActivity.class);
        ((EditText) rename.findViewById(R.id.create_project_group_edt)).setText("Site crew");
        Host.tap(rename, R.id.create_project_group_save);
        // Both must hold: the rename screen has closed and the work group, read fresh, carries the
        // new name.
        host.waitUntil(() -> rename.isFinishing() && "Site crew".equals(workGroup(id).getName()), 10000);

        JSONArray saved = (JSONArray) owner.call("ProjectGroupService/getProjectGroups", new JSONObject().put("projectId", id));
        // The test expects the work group at index 1 of the backend's groups.
        assertEquals("Site crew", saved.getJSONObject(1).getString("Name"));
    }

    @Test
    public void managerDissolvesAGroup() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        OtherPhone member = new OtherPhone(host, "13800138103");
        String id = owner.createProject("Lakeside flat", member);
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        // A long press on the work group's row brings a confirm dialog; accepting it dissolves the
        // group.
        Host.longPress(workGroupRow(screen, id));
        Host.confirmDialog();
        // One group left in GlobalData's project marks the dissolve as done.
        host.waitUntil(() -> GlobalData.getInstace().getProject(id).subProjectInfos.size() == 1, 10000);

        assertEquals(1, groups(screen).getGroupCount());
        assertEquals(1, ((JSONArray) owner.call("ProjectGroupService/getProjectGroups", new JSONObject().put("projectId", id))).length());
        // After the dissolve the member's backend project list is empty.
        assertEquals(0, ((JSONArray) member.call("ProjectService/getProjects", new JSONObject())).length());
    }

    @Test
    public void managerRemovesAMemberFromAGroup() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        OtherPhone member = new OtherPhone(host, "13800138103");
        String id = owner.createProject("Lakeside flat", member);
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        // The work group starts with two members.
        assertEquals(2, workGroup(id).members.size());
        pressMember(screen, id, member.id);
        Host.tapDialogItem(screen.getString(R.string.delete_member));
        Host.confirmDialog();
        host.waitUntil(() -> {
            SubProjectInfo group = GlobalData.getInstace().getProjectGroup(owner.workGroupId);  // the old one until the removal's push has its groups fetched again
            return group != null && group.members.size() == 1;
        }, 10000);

        assertEquals(screen.getString(R.string.delete_member_success), ShadowToast.getTextOfLatestToast());
        // No backend row remains for the member in any group, and the member belongs to no
        // project.
        assertNull(memberRow(owner, id, member.id));
        assertEquals(0, ((JSONArray) member.call("ProjectService/getProjects", new JSONObject())).length());
    }

    @Test
    public void aMemberTheOwnerRemovesOnAnotherPhoneLeavesMyMemberScreen() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        OtherPhone member = new OtherPhone(host, "13800138103");
        OtherPhone me = new OtherPhone(host, "13800138104");
        String id = owner.createProject("Lakeside flat", member, me);
        host.logIn(me.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        // the members the screen lists under the work group
        Supplier<List<String>> listed = () -> {
            List<String> ids = new ArrayList<>();
            ExpandableListAdapter adapter = groups(screen);
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                if (!((SubProjectInfo) adapter.getGroup(g)).getId().equals(owner.workGroupId)) continue;
                for (int c = 0; c < adapter.getChildrenCount(g); c++) ids.add(((MemberInfo) adapter.getChild(g, c)).getUserId());
            }
            return ids;
        };
        assertTrue(listed.get().contains(member.id));

        // the owner removes the member from the work group on the owner's phone
        owner.call("ProjectGroupService/removeProjectGroupMembers", new JSONObject().put("entities", new JSONObject()
                .put("Rows", new JSONArray().put(new JSONObject().put("Id", memberRow(owner, id, member.id).getString("Id"))))));
        // Requiring my own id keeps an empty list, as during a reload, from passing the wait.
        host.waitUntil(() -> listed.get().contains(me.id) && !listed.get().contains(member.id), 10000);
    }

    @Test
    public void managerSetsAMembersRole() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        OtherPhone member = new OtherPhone(host, "13800138103");
        String id = owner.createProject("Lakeside flat", member);
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectMemberActivity screen = openMembers(id);
        pressMember(screen, id, member.id);
        Host.tapDialogItem(screen.getString(R.string.set_role));
        SetMemberRoleActivity roles = host.waitFor(SetMemberRoleActivity.class);
        ListView list = (ListView) roles.findViewById(R.id.set_member_list);
        // Row 1 of the role list must read "Project manager"; tapping it sets that role.
        assertEquals("Project manager", list.getAdapter().getItem(1));
        Host.tap(Host.scrolledTo(Host.row(list, 1)));
        host.waitUntil(roles::isFinishing, 10000);

        // the project as the manager's phone holds it, also once the stand-in's push has it fetched again
        host.waitUntil(() -> {
            SubProjectInfo group = GlobalData.getInstace().getProjectGroup(owner.workGroupId);  // the old one until the push has its groups fetched again
            // The member's entry in the group, read fresh on each poll, must have role 2, the same
            // value the backend row is checked for below.
            if (group != null) for (Object m : group.members) if (((MemberInfo) m).getUserId().equals(member.id)) return ((MemberInfo) m).getRole() == 2;
            return false;
        }, 10000);
        // The backend's member row for the user carries Role 2.
        assertEquals(2, memberRow(owner, id, member.id).getInt("Role"));
    }
}
