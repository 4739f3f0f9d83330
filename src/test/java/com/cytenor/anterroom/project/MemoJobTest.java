/*
 * Robolectric tests for project memos and supervisions. setUp registers two other phones, an owner
 * and a member, and the owner creates the Harbour office project with the member, so every test
 * starts with a shared project and a known projectId. Tests log in as one of those phones, drive
 * the screens, then read the server back through OtherPhone.call to compare with what the screens
 * returned. writeMemo is static and takes the Host it drives; memoByOwner writes a memo straight
 * to the server so the acknowledgement test starts from a memo that already exists.
 */
package com.cytenor.anterroom.project;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectGroupPickerActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoActivity;
import com.cytenor.anterroom.project.activity.ProjectSignActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Write a memo with a photo and members to acknowledge it, acknowledge, like and comment on memos, record a
 * supervision. Memos and supervisions are written from the project home page's tabs; the list where memos are
 * acknowledged is the ProjectMemo tool of the project information screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoJobTest {
    private Host host;
    private OtherPhone owner, member;
    /**
     * Id of the project the owner creates in setUp; server calls and the memo list's preference
     * both use it.
     */
    private String projectId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        owner = new OtherPhone(host, "13800138201");
        member = new OtherPhone(host, "13800138202");
        projectId = owner.createProject("Harbour office", member);
    }

    @After
    public void tearDown() {
        host.stop();
    }


    /**
     * On the project's home page, the memo tab's "write memo" row: the user writes a memo with a photo from the album
     * for the work group and finishes; the editor, once it has finished.
     */
    static EditMemoActivity writeMemo(Host host, String projectName, String title, String text, String signer) throws Exception {
        ProjectHomePageActivity home = host.projectHome(projectName);
        // moduleTab opens the project home page's memo tab; its head row is the write-memo entry.
        RecyclerView memos = ModuleFixture.moduleTab(host, home, R.string.memo);
        Host.tap(memos.findViewById(R.id.module_head_llt));
        EditMemoActivity edit = host.waitFor(EditMemoActivity.class);
        ((EditText) edit.findViewById(R.id.et_memo_title)).setText(title);
        ((EditText) edit.findViewById(R.id.et_memo_content)).setText(text);
        GridView photos = edit.findViewById(R.id.gv_memo_files);
        // The last cell of the photo grid is the add tile; after one album pick the grid holds two
        // cells, the photo and the add tile, which the wait below checks.
        Host.tap(Host.scrolledTo(Host.row(photos, photos.getCount() - 1)));
        Host.tapDialogItem(edit.getString(R.string.upload_picture_from_xiangce));
        ModuleFixture.pickPhoto(host);
        host.waitUntil(() -> photos.getCount() == 2, 10000);

        Host.tap(Host.scrolledTo(edit.findViewById(R.id.rlt_edit_memo_select_projectgroup)));
        ProjectGroupPickerActivity groups = host.waitFor(ProjectGroupPickerActivity.class);
        Host.tap(Host.scrolledTo(Host.row((ListView) groups.findViewById(R.id.lv_projects), 1)));
        // Choosing a group returns to the memo editor, which must be current before the next tap.
        host.waitFor(EditMemoActivity.class);

        // A null signer skips choosing who acknowledges the memo.
        if (signer != null) {
            Host.tap(Host.scrolledTo(edit.findViewById(R.id.rlt_edit_memo_select_signers)));
            ProjectSignActivity signers = host.waitFor(ProjectSignActivity.class);
            ListView members = (ListView) signers.findViewById(R.id.lv_members);
            // Finds the member row whose user id equals the signer, so the test does not depend on
            // the row's position.
            Host.tap(Host.scrolledTo(ModuleFixture.row(members, m -> signer.equals(((MemberInfo) m).getUserId()))));
            Host.tap(signers, signers.getString(R.string.project_action_save));
            host.waitFor(EditMemoActivity.class);
        }

        Host.tap(edit, R.id.btn_save);
        // The save uploads the photo as well as the memo, hence the longer 15 s wait.
        host.waitUntil(edit::isFinishing, 15000);
        return edit;
    }

    @Test
    public void writesAMemoWithAPhotoForAMemberToAcknowledge() throws Exception {
        host.logIn("13800138201", OtherPhone.PASSWORD);
        EditMemoActivity edit = writeMemo(host, "Harbour office", "Tiles chosen", "Grey tiles for the kitchen floor", member.id);
        // The finished editor returns the saved memo under memoinfo; its id and file id are
        // compared with what the server stored.
        ProjectMemoInfo sent = (ProjectMemoInfo) shadowOf(edit).getResultIntent().getSerializableExtra("memoinfo");

        // The member, not the author, reads the project's feed, so these checks also show the memo
        // reaches the member.
        JSONArray feed = (JSONArray) member.call("PJProjectBlackboardService/getProjectBlackboardList", new JSONObject().put("projectId", projectId).put("conditions", new JSONObject()));
        assertEquals(1, feed.length());
        JSONObject memo = feed.getJSONObject(0);
        assertEquals(sent.getId(), memo.getString("Id"));
        assertEquals(sent.fileInfos.get(0).getId(), memo.getJSONObject("RProjectFile").getJSONArray("Rows").getJSONObject(0).getString("Id"));
        assertEquals("Tiles chosen", memo.getString("Title"));
        assertEquals(member.id, memo.getJSONObject("RProjectSign").getJSONArray("Rows").getJSONObject(0).getString("UserId"));
        // site.jpg is the name of the photo ModuleFixture.pickPhoto supplies.
        assertEquals("site.jpg", memo.getJSONObject("RProjectFile").getJSONArray("Rows").getJSONObject(0).getString("FileName"));
        // Naming the member as the one to acknowledge also leaves them a reading reminder pointing
        // at this memo.
        JSONArray unread = (JSONArray) member.call("PJReadingReminderService/getReadingReminderList", new JSONObject());
        assertEquals(memo.getString("Id"), unread.getJSONObject(0).getString("SourceId"));
    }

    /** A memo the owner's phone writes for the work group, naming the member to acknowledge it; its id. */
    private String memoByOwner() throws Exception {
        // A random id lets the test know the memo's id without reading it back from the server.
        String id = UUID.randomUUID().toString();
        // The sign row names the member as the one to acknowledge the memo, with empty sign
        // content.
        JSONObject sign = new JSONObject().put("ProjectId", projectId).put("SourceType", 1).put("UserId", member.id).put("SignContent", "");
        JSONObject suite = new JSONObject().put("Entities", new JSONArray().put(new JSONObject().put("EntityName", "RProjectSign")
                .put("Rows", new JSONArray().put(sign)))).put("Total", 1);
        owner.call("PJProjectMemoService/createProjectMemo", new JSONObject().put("projectId", projectId).put("suite", suite)
                .put("row", new JSONObject().put("Id", id).put("ProjectId", projectId).put("ProjectGroupId", owner.workGroupId)
                        .put("ProjectPhaseId", "00000000-0000-0000-0000-000000000000").put("Title", "Wiring plan").put("Mem", "Sockets every two metres")
                        .put("ReadAuthority", 1).put("State", 2).put("IsNeedConfirm", 1)));
        return id;
    }

    private ProjectMemoActivity openMemos(String phone) {
        host.logIn(phone, OtherPhone.PASSWORD);
        // The list reads the project from the ProjectId preference, so it is saved before the list
        // starts; without it, as in openAllProjectsMemos, the list covers all the user's projects.
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
        // no screen a project member reaches opens it: ProjectInfoActivity's tool grid shows only without "more", from a search result of a project not joined
        ProjectMemoActivity list = (ProjectMemoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectMemoActivity.class));
        // The list loads from the server; it is ready once a memo row exists.
        host.waitUntil(() -> row(list) != null, 10000);
        return list;
    }

    private static ListView memos(ProjectMemoActivity list) {
        return (ListView) list.findViewById(R.id.lv_memos);
    }

    /** The memo as the list shows it now (the list has a header row). */
    private static ProjectMemoInfo shown(ProjectMemoActivity list) {
        // Index 1 is the first memo, so this assumes one memo in the list.
        return (ProjectMemoInfo) memos(list).getAdapter().getItem(1);
    }

    /** The memo's row as the list shows it now. */
    private static View row(ProjectMemoActivity list) {
        // Matching by item type skips the header row, whichever position it takes.
        return ModuleFixture.row(memos(list), item -> item instanceof ProjectMemoInfo);
    }

    @Test
    public void memberAcknowledgesLikesAndCommentsOnAMemo() throws Exception {
        memoByOwner();
        ProjectMemoActivity list = openMemos("13800138202");
        assertEquals("Wiring plan", shown(list).getTitle());
        // The member's sign starts at state 0 and should read 1 after acknowledging.
        assertEquals(0, shown(list).signInfos.get(0).getSignState());

        // Flipping the acknowledge toggle sends the acknowledgement; the list's copy of the memo
        // is then updated.
        ModuleFixture.flip((CompoundButton) Host.scrolledTo(row(list).findViewById(R.id.item_project_sign)));
        host.waitUntil(() -> shown(list).signInfos.get(0).getSignState() == 1, 10000);
        assertEquals(list.getString(R.string.confirm_success), ShadowToast.getTextOfLatestToast());

        Host.tap(Host.scrolledTo(row(list).findViewById(R.id.btn_like)));
        host.waitUntil(() -> shown(list).thumbInfos.size() == 1, 10000);
        assertEquals(member.id, shown(list).thumbInfos.get(0).getCreatePersonId());

        Host.tap(Host.scrolledTo(row(list).findViewById(R.id.btn_post)));
        ModuleFixture.comment(list, "Agreed, go ahead");
        host.waitUntil(() -> shown(list).postInfos.size() == 1, 10000);
        assertEquals("Agreed, go ahead", shown(list).postInfos.get(0).getContent());
        // Commenting must leave the one like from earlier in place.
        assertEquals(1, shown(list).thumbInfos.size());
    }

    /** The memo list with no project selected (the user follows none): the memos of all the user's projects. */
    private ProjectMemoActivity openAllProjectsMemos() {
        // The owner logs in without saving a ProjectId preference, so the list opens with no
        // project selected.
        host.logIn("13800138201", OtherPhone.PASSWORD);
        // no screen a project member reaches opens it: ProjectInfoActivity's tool grid shows only without "more", from a search result of a project not joined
        ProjectMemoActivity list = (ProjectMemoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectMemoActivity.class));
        host.waitUntil(() -> list.findViewById(R.id.no_project_memo_text).isShown(), 10000);  // none written yet
        return list;
    }

    @Test
    public void writesAMemoFromTheListOfAllProjects() throws Exception {
        ProjectMemoActivity list = openAllProjectsMemos();
        Host.tap(Host.scrolledTo(list.findViewById(R.id.module_head_llt)));
        EditMemoActivity edit = host.waitFor(EditMemoActivity.class);
        ((EditText) edit.findViewById(R.id.et_memo_title)).setText("Tiles chosen");
        ((EditText) edit.findViewById(R.id.et_memo_content)).setText("Grey tiles for the kitchen floor");
        Host.tap(Host.scrolledTo(edit.findViewById(R.id.rlt_edit_memo_select_projectgroup)));
        ProjectGroupPickerActivity groups = host.waitFor(ProjectGroupPickerActivity.class);
        Host.tap(Host.scrolledTo(Host.row((ListView) groups.findViewById(R.id.lv_projects), 1)));
        host.waitFor(EditMemoActivity.class);
        Host.tap(edit, R.id.btn_save);

        // A count of 2 means the header plus the new memo, and the list must be current again
        // after the editor closes.
        host.waitUntil(() -> list == host.current() && memos(list).getAdapter().getCount() == 2, 15000);
        assertEquals("Tiles chosen", shown(list).getTitle());
    }

    @Test
    public void groupFilterOfTheListOfAllProjectsOffersAll() throws Exception {
        ProjectMemoActivity list = openAllProjectsMemos();
        Host.tap(Host.scrolledTo(list.findViewById(R.id.selected_project_group_rlt)));
        // The group filter opens a dialog; with no project selected it holds only the all entry.
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals(list.getString(R.string.all), ((SubProjectInfo) groups.getAdapter().getItem(0)).getName());
    }

    @Test
    public void recordsASupervisionWithAPhotoFromTheAlbum() throws Exception {
        host.logIn("13800138201", OtherPhone.PASSWORD);
        ProjectHomePageActivity home = host.projectHome("Harbour office");
        RecyclerView records = ModuleFixture.moduleTab(host, home, R.string.supervision);
        // On the supervision tab the head row first asks where the photo comes from, before the
        // editor exists.
        Host.tap(records.findViewById(R.id.module_head_llt));
        Host.tapDialogItem(home.getString(R.string.upload_picture_from_xiangce));
        // the album opens with the editor
        ModuleFixture.pickPhoto(host);
        EditSupervisionActivity edit = host.waitFor(EditSupervisionActivity.class);
        ((EditText) edit.findViewById(R.id.edit_supervision_content)).setText("Waterproofing done in the bathroom");
        Host.tap(edit, R.id.btn_save);
        host.waitUntil(edit::isFinishing, 15000);
        // The finished editor returns the saved record under supervisioninfo.
        ProjectSupervisionInfo sent = (ProjectSupervisionInfo) shadowOf(edit).getResultIntent().getSerializableExtra("supervisioninfo");

        // The owner reads the feed; its first entry is expected to be this supervision, with
        // SourceType 2, the text typed and the picked photo.
        JSONArray feed = (JSONArray) owner.call("PJProjectBlackboardService/getProjectBlackboardList", new JSONObject().put("projectId", projectId).put("conditions", new JSONObject()));
        JSONObject record = feed.getJSONObject(0);
        assertEquals(2, record.getInt("SourceType"));
        assertEquals(sent.getId(), record.getString("Id"));
        assertEquals("Waterproofing done in the bathroom", record.getString("Mem"));
        JSONObject file = record.getJSONObject("RProjectFile").getJSONArray("Rows").getJSONObject(0);
        assertEquals(sent.fileInfos.get(0).getId(), file.getString("Id"));
        assertEquals("site.jpg", file.getString("FileName"));
    }
}
