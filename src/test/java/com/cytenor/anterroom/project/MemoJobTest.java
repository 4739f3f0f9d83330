package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** P8 write a memo with a photo and members to acknowledge it, P9 acknowledge, like and comment on memos, P10 record a supervision. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobTest {
    private Host host;
    private OtherPhone owner, member;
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


    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** A photo (a real 8x8 JPEG) the gallery hands back, as the GalleryFinal callback the screen registered gets it. */
    static void pickPhoto(Activity screen) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Class<?> type = screen.getClass();
        while (!hasField(type, "mOnHanlderResultCallback")) type = type.getSuperclass();
        Field f = type.getDeclaredField("mOnHanlderResultCallback");
        f.setAccessible(true);
        ((GalleryFinal.OnHanlderResultCallback) f.get(screen)).onHanlderSuccess(1001, Collections.singletonList(new PhotoInfo(photo.getPath())));
    }

    private static boolean hasField(Class<?> type, String name) {
        for (Field f : type.getDeclaredFields()) if (f.getName().equals(name)) return true;
        return false;
    }

    @Test
    public void writesAMemoWithAPhotoForAMemberToAcknowledge() throws Exception {
        host.logIn("13800138201", OtherPhone.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMemoActivity.class).putExtra("way", "create");
        EditMemoActivity edit = (EditMemoActivity) host.start(intent);
        ((EditText) edit.findViewById(R.id.et_memo_title)).setText("Tiles chosen");
        ((EditText) edit.findViewById(R.id.et_memo_content)).setText("Grey tiles for the kitchen floor");
        pickPhoto(edit);

        edit.findViewById(R.id.rlt_edit_memo_select_projectgroup).performClick();
        ProjectGroupPickerActivity groups = host.waitFor(ProjectGroupPickerActivity.class);
        tap((ListView) groups.findViewById(R.id.lv_projects), 1);
        host.waitFor(EditMemoActivity.class);

        edit.findViewById(R.id.rlt_edit_memo_select_signers).performClick();
        ProjectSignActivity signers = host.waitFor(ProjectSignActivity.class);
        ListView members = (ListView) signers.findViewById(R.id.lv_members);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (member.id.equals(((MemberInfo) members.getAdapter().getItem(i)).getUserId())) members.setItemChecked(i, true);
        }
        signers.save(null);
        host.waitFor(EditMemoActivity.class);

        edit.save(null);
        host.waitUntil(edit::isFinishing, 15000);
        ProjectMemoInfo sent = (ProjectMemoInfo) shadowOf(edit).getResultIntent().getSerializableExtra("memoinfo");

        JSONArray feed = (JSONArray) member.call("PJProjectBlackboardService/getProjectBlackboardList", new JSONObject().put("projectId", projectId).put("conditions", new JSONObject()));
        assertEquals(1, feed.length());
        JSONObject memo = feed.getJSONObject(0);
        assertEquals(sent.getId(), memo.getString("Id"));
        assertEquals(sent.fileInfos.get(0).getId(), memo.getJSONObject("RProjectFile").getJSONArray("Rows").getJSONObject(0).getString("Id"));
        assertEquals("Tiles chosen", memo.getString("Title"));
        assertEquals(member.id, memo.getJSONObject("RProjectSign").getJSONArray("Rows").getJSONObject(0).getString("UserId"));
        assertEquals("site.jpg", memo.getJSONObject("RProjectFile").getJSONArray("Rows").getJSONObject(0).getString("FileName"));
        JSONArray unread = (JSONArray) member.call("PJReadingReminderService/getReadingReminderList", new JSONObject());
        assertEquals(memo.getString("Id"), unread.getJSONObject(0).getString("SourceId"));
    }

    /** A memo the owner's phone writes for the work group, naming the member to acknowledge it; its id. */
    private String memoByOwner() throws Exception {
        String id = UUID.randomUUID().toString();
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
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
        ProjectMemoActivity list = (ProjectMemoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectMemoActivity.class));
        host.waitUntil(() -> memos(list).getAdapter().getCount() > 1, 10000);
        return list;
    }

    private static ListView memos(ProjectMemoActivity list) {
        return (ListView) list.findViewById(R.id.lv_memos);
    }

    /** The memo as the list shows it now (the list has a header row). */
    private static ProjectMemoInfo shown(ProjectMemoActivity list) {
        return (ProjectMemoInfo) memos(list).getAdapter().getItem(1);
    }

    private static View row(ProjectMemoActivity list) {
        ListView lv = memos(list);
        return lv.getAdapter().getView(1, null, lv);
    }

    @Test
    public void memberAcknowledgesLikesAndCommentsOnAMemo() throws Exception {
        memoByOwner();
        ProjectMemoActivity list = openMemos("13800138202");
        assertEquals("Wiring plan", shown(list).getTitle());
        assertEquals(0, shown(list).signInfos.get(0).getSignState());

        ((CompoundButton) row(list).findViewById(R.id.item_project_sign)).setChecked(true);
        host.waitUntil(() -> shown(list).signInfos.get(0).getSignState() == 1, 10000);
        assertEquals(list.getString(R.string.confirm_success), ShadowToast.getTextOfLatestToast());

        row(list).findViewById(R.id.btn_like).performClick();
        host.waitUntil(() -> shown(list).thumbInfos.size() == 1, 10000);
        assertEquals(member.id, shown(list).thumbInfos.get(0).getCreatePersonId());

        row(list).findViewById(R.id.btn_post).performClick();
        list.sendMsgLisenter("Agreed, go ahead");
        host.waitUntil(() -> shown(list).postInfos.size() == 1, 10000);
        assertEquals("Agreed, go ahead", shown(list).postInfos.get(0).getContent());
        assertEquals(1, shown(list).thumbInfos.size());
    }

    @Test
    public void recordsASupervisionWithAPhotoFromTheAlbum() throws Exception {
        host.logIn("13800138201", OtherPhone.PASSWORD);
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSupervisionActivity.class).putExtra("resource_method", 1);
        EditSupervisionActivity edit = (EditSupervisionActivity) host.start(intent);
        pickPhoto(edit);
        ((EditText) edit.findViewById(R.id.edit_supervision_content)).setText("Waterproofing done in the bathroom");
        edit.save(null);
        host.waitUntil(edit::isFinishing, 15000);
        ProjectSupervisionInfo sent = (ProjectSupervisionInfo) shadowOf(edit).getResultIntent().getSerializableExtra("supervisioninfo");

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
