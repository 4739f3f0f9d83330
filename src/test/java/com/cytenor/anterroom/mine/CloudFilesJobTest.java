package com.cytenor.anterroom.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F6 browse a project's cloud folders, F7 upload, F8 download and preview, F9 create, rename and delete, F10 share a folder, and a folder shared read-only. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesJobTest {
    private static final byte[] PLAN = "%PDF-1.4 ground floor plan".getBytes(StandardCharsets.US_ASCII);
    private Host host;
    private OtherPhone me;
    private String projectId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The user, with a followed project made on another device of theirs, logged in on the app. */
    private void logInWithProject(String phone) throws Exception {
        me = new OtherPhone(host, phone);
        projectId = me.createProject("Lakeside villa");
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", projectId).put("attention", 1));
        host.logIn(phone, OtherPhone.PASSWORD);
    }

    /** The project's root folder with its children, as the stand-in holds them now. */
    private JSONObject projectFolder() throws Exception {
        return (JSONObject) me.call("StorageService/getProjectFolderAll", new JSONObject().put("projectId", projectId).put("groupIds", ""));
    }

    /** A folder "Drawings" holding plan.pdf in the project's cloud, put there from another device. */
    private void seedDrawings() throws Exception {
        String root = projectFolder().getString("Id");
        String drawings = ((JSONArray) me.call("StorageService/addFolder", new JSONObject().put("storageId", "").put("parentId", root)
                .put("folderName", "Drawings"))).getJSONObject(0).getString("Id");
        JSONObject file = new JSONObject().put("FileName", "plan.pdf").put("FileExt", "pdf").put("FileSize", PLAN.length).put("srcFilePath", "plan.pdf");
        JSONObject entities = new JSONObject().put("EntityName", "RCloudFile").put("Rows", new JSONArray().put(file));
        String path = ((JSONObject) me.call("StorageService/prepareUploadFileList", new JSONObject().put("storageId", "")
                .put("parentId", drawings).put("entities", entities))).getJSONArray("Rows").getJSONObject(0).getString("FilePath");
        HttpURLConnection put = (HttpURLConnection) new URL(host.server.rootPath().replace("anteroom/services/", "files/") + path.replace("cloud/", "")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(PLAN);
        }
        assertEquals(200, put.getResponseCode());
    }

    /** Opens the project's cloud files, as the project page's "project files" tool does. */
    private ProjectFilesActivity openProjectFiles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectFilesActivity.class);
        intent.putExtra("ProjectId", projectId);
        host.start(intent);
        return host.waitFor(ProjectFilesActivity.class);
    }

    /** The row showing that name in the folder list, laid out as on the screen; null when there is none. */
    private static View row(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.folders);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_folder_name);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i).findViewById(R.id.rlt_floder);
        }
        return null;
    }

    /** Types a name on the EditGroupActivity the files screen opened for a result, saves; the result goes back to the files screen. */
    private void enterName(ProjectFilesActivity files, String name) {
        EditGroupActivity edit = host.waitFor(EditGroupActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText(name);
        edit.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void browsesIntoAProjectFolder() throws Exception {
        logInWithProject("13800138201");
        seedDrawings();
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        row(files, "Drawings").performClick();
        host.waitUntil(() -> host.current() != files, 5000);
        ProjectFilesActivity drawings = (ProjectFilesActivity) host.current();
        host.waitUntil(() -> row(drawings, "plan.pdf") != null, 10000);
        assertEquals("Drawings", ((TextView) drawings.findViewById(R.id.tv_project_file_title)).getText().toString());
    }

    @Test
    public void downloadsAndPreviewsADocument() throws Exception {
        logInWithProject("13800138202");
        seedDrawings();
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        row(files, "Drawings").performClick();
        host.waitUntil(() -> host.current() != files, 5000);
        ProjectFilesActivity drawings = (ProjectFilesActivity) host.current();
        host.waitUntil(() -> row(drawings, "plan.pdf") != null, 10000);
        row(drawings, "plan.pdf").performClick();
        // on a mobile network the app asks first; go on downloading
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PreviewFileActivity preview = host.waitFor(PreviewFileActivity.class);
        assertEquals("pdf", preview.getIntent().getStringExtra("ext"));
        assertArrayEquals(PLAN, Files.readAllBytes(new File(preview.getIntent().getStringExtra("path")).toPath()));
    }

    @Test
    public void createsRenamesAndDeletesAFolder() throws Exception {
        logInWithProject("13800138203");
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> files.findViewById(R.id.llt_module_head_llt).getVisibility() == View.VISIBLE, 10000);
        files.findViewById(R.id.llt_module_head_llt).performClick();
        clickSheetItem(files.getString(R.string.create_new_folder));
        enterName(files, "Contracts");
        host.waitUntil(() -> row(files, "Contracts") != null, 10000);

        row(files, "Contracts").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        enterName(files, "Signed contracts");
        host.waitUntil(() -> row(files, "Signed contracts") != null, 10000);

        row(files, "Signed contracts").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the app keeps showing its last list when a reload comes back empty: the stand-in tells
        host.waitUntil(() -> {
            try {
                return projectFolder().getJSONArray("Rows").length() == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
    }

    @Test
    public void uploadsAPhotoFromTheAlbum() throws Exception {
        logInWithProject("13800138204");
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> files.findViewById(R.id.llt_module_head_llt).getVisibility() == View.VISIBLE, 10000);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        Files.write(photo.toPath(), PLAN);
        files.findViewById(R.id.llt_module_head_llt).performClick();
        clickSheetItem(files.getString(R.string.upload_picture_from_xiangce));
        Activity picker = host.waitFor(cn.finalteam.galleryfinal.GalleryPickActivity.class);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        host.waitUntil(() -> host.current() == files, 10000);
        JSONObject uploaded = projectFolder().getJSONArray("Rows").getJSONObject(0);
        assertEquals(2, uploaded.getInt("ItemType"));
        assertEquals(PLAN.length, uploaded.getInt("FileSize"));
        host.waitUntil(() -> row(files, uploaded.optString("FileName")) != null, 10000);
    }

    @Test
    public void sharesAFolderWithAProjectGroupForReading() throws Exception {
        logInWithProject("13800138205");
        seedDrawings();
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        row(files, "Drawings").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Activity share = host.waitFor(com.cytenor.anterroom.mine.activity.SetFolderShareActivity.class);
        host.waitUntil(() -> row(share, R.id.share_recycle_view, R.id.rlt_folder_share) != null, 10000);
        View group = row(share, R.id.share_recycle_view, R.id.rlt_folder_share);
        String groupName = ((TextView) group.findViewById(R.id.member_name)).getText().toString();
        group.performClick();
        Activity permission = host.waitFor(com.cytenor.anterroom.mine.activity.SetFolderPermissionActivity.class);
        android.widget.ListView modes = (android.widget.ListView) permission.findViewById(R.id.lv_permissions);
        shadowOf(modes).performItemClick(0);
        ((com.cytenor.anterroom.mine.activity.SetFolderPermissionActivity) permission).onSave(null);
        host.waitUntil(() -> share.getString(R.string.only_read).equals(((TextView) row(share, R.id.share_recycle_view, R.id.rlt_folder_share)
                .findViewById(R.id.tv_share_mode)).getText().toString()), 10000);
        assertEquals(groupName, ((TextView) row(share, R.id.share_recycle_view, R.id.rlt_folder_share).findViewById(R.id.member_name)).getText().toString());
    }

    @Test
    public void aFolderSharedReadOnlyWithMyGroupIsReadOnlyForMe() throws Exception {
        OtherPhone member = new OtherPhone(host, "13800138207");
        me = new OtherPhone(host, "13800138206");  // the project's manager puts the drawings there and shares them
        projectId = me.createProject("Lakeside villa", member);
        seedDrawings();
        String drawings = projectFolder().getJSONArray("Rows").getJSONObject(0).getString("Id");
        me.call("StorageService/setFolderShareInfoByUserId", new JSONObject().put("storageId", "").put("folderId", drawings)
                .put("targetType", 2).put("targetId", me.workGroupId).put("shareMode", 1));
        host.logIn(member.phone, OtherPhone.PASSWORD);

        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        assertEquals(View.VISIBLE, files.findViewById(R.id.llt_module_head_llt).getVisibility());  // the project's own files: a member adds to them
        Host.tap(row(files, "Drawings"));
        host.waitUntil(() -> host.current() != files, 5000);
        ProjectFilesActivity shared = (ProjectFilesActivity) host.current();
        host.waitUntil(() -> row(shared, "plan.pdf") != null, 10000);
        assertEquals(View.GONE, shared.findViewById(R.id.llt_module_head_llt).getVisibility());
    }

    /** The first row of a list, laid out as on the screen. */
    private static View row(Activity activity, int listId, int rowId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(rowId);
    }

    /** Clicks the item of the action sheet now shown. */
    private static void clickSheetItem(String text) {
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        View found = find(sheet.getWindow().getDecorView(), text);
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
