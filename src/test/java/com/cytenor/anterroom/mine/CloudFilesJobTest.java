/*
 * Covers a project's cloud files as the app shows them. It browses folders, downloads and previews
 * a document, and creates, renames and deletes folders. It also uploads a photo, shares a folder
 * with a group, and checks a folder shared read-only. Each test first sets up an account and
 * project through OtherPhone (logInWithProject or directly), sets projectId, and optionally puts a
 * "Drawings/plan.pdf" on the backend with seedDrawings. openProjectFiles then walks the app from
 * the project home page to its files. Folder rows are found by their visible name with row.
 * Outcomes are read both from the screen and from the backend's folder listing.
 */
package com.cytenor.anterroom.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;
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
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse a project's cloud folders, upload, download and preview, create, rename and delete, share a folder, and a folder shared read-only. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesJobTest {
    /**
     * The exact bytes uploaded by seedDrawings and compared after download; the upload test also
     * reuses them as a photo's contents.
     */
    private static final byte[] PLAN = "%PDF-1.4 ground floor plan".getBytes(StandardCharsets.US_ASCII);
    private Host host;
    private OtherPhone me;
    /**
     * Set by logInWithProject or by the shared-folder test itself; projectFolder and seedDrawings
     * read it, so one of those must run first.
     */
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
        // The project is created from the same account, as another device of theirs would do.
        projectId = me.createProject("Lakeside villa");
        // Following the project with attention 1 makes it reachable from the app's project
        // screens.
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", projectId).put("attention", 1));
        host.logIn(phone, OtherPhone.PASSWORD);
    }

    /** The project's root folder with its children, as the stand-in holds them now. */
    private JSONObject projectFolder() throws Exception {
        // An empty groupIds string is sent with the project id; the reply is the root folder
        // object with its children under "Rows".
        return (JSONObject) me.call("StorageService/getProjectFolderAll", new JSONObject().put("projectId", projectId).put("groupIds", ""));
    }

    /** A folder "Drawings" holding plan.pdf in the project's cloud, put there from another device. */
    private void seedDrawings() throws Exception {
        String root = projectFolder().getString("Id");
        // addFolder returns an array whose first element is the new folder; its Id becomes the
        // parent of the file row.
        String drawings = ((JSONArray) me.call("StorageService/addFolder", new JSONObject().put("storageId", "").put("parentId", root)
                .put("folderName", "Drawings"))).getJSONObject(0).getString("Id");
        JSONObject file = new JSONObject().put("FileName", "plan.pdf").put("FileExt", "pdf").put("FileSize", PLAN.length).put("srcFilePath", "plan.pdf");
        JSONObject entities = new JSONObject().put("EntityName", "RCloudFile").put("Rows", new JSONArray().put(file));
        // prepareUploadFileList registers the file row under Drawings and returns the FilePath
        // where the bytes must be stored.
        String path = ((JSONObject) me.call("StorageService/prepareUploadFileList", new JSONObject().put("storageId", "")
                .put("parentId", drawings).put("entities", entities))).getJSONArray("Rows").getJSONObject(0).getString("FilePath");
        // Builds the upload URL by swapping the services path for "files/" and dropping "cloud/"
        // from FilePath; for example, "cloud/a/plan.pdf" would be written to
        // ".../files/a/plan.pdf".
        HttpURLConnection put = (HttpURLConnection) new URL(host.server.rootPath().replace("anteroom/services/", "files/") + path.replace("cloud/", "")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(PLAN);
        }
        // Anything but 200 means the file row exists without its contents, so the test stops here.
        assertEquals(200, put.getResponseCode());
    }

    /** The project's home page → its members → a group the user is in → the group's cloud files: the project's files. */
    private ProjectFilesActivity openProjectFiles() {
        // The "more" entry may lie below the fold of the home page, so it is scrolled into view
        // first.
        Host.tap(Host.scrolledTo(host.projectHome("Lakeside villa").findViewById(R.id.rlt_project_more)));
        ExpandableListView groups = host.waitFor(ProjectMemberActivity.class).findViewById(R.id.projectgroups);
        // Single-element array so the wait's lambda can hand back the group row it found.
        View[] mine = {null};
        host.waitUntil(() -> {
            // Only rows currently laid out are scanned; when several groups contain the user, the
            // last one found wins.
            for (int i = 0; i < groups.getChildCount(); i++) {
                Object group = groups.getItemAtPosition(groups.getPositionForView(groups.getChildAt(i)));
                // Rows that are not SubProjectInfo, such as child rows, are skipped; a group
                // counts when the logged-in user's id is among its members.
                if (group instanceof SubProjectInfo && GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), (SubProjectInfo) group) != null) mine[0] = groups.getChildAt(i);
            }
            return mine[0] != null;
        }, 10000);
        Host.tap(mine[0].findViewById(R.id.rlt_group));
        SubProjectInfoActivity group = host.waitFor(SubProjectInfoActivity.class);
        // Finds the list entry whose text is mine_cloud_files and scrolls to it before tapping.
        Host.tap(Host.scrolledTo(Host.shown(group.findViewById(R.id.lv_groupinfo), group.getString(R.string.mine_cloud_files))));
        return host.waitFor(ProjectFilesActivity.class);
    }

    /** The row showing that name in the folder list on the screen; null when there is none. */
    private static View row(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.folders);
        // Only visible children are searched, so a name off screen also gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_folder_name);
            // Returns the row's rlt_floder view, the one that takes taps and long presses.
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i).findViewById(R.id.rlt_floder);
        }
        return null;
    }

    /** Types a name on the EditGroupActivity the files screen opened for a result, saves; the result goes back to the files screen. */
    private void enterName(ProjectFilesActivity files, String name) {
        EditGroupActivity edit = host.waitFor(EditGroupActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText(name);
        Host.tap(edit, R.id.btn_save);
    }

    @Test
    public void browsesIntoAProjectFolder() throws Exception {
        logInWithProject("13800138201");
        seedDrawings();
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        Host.tap(row(files, "Drawings"));
        // Tapping a folder opens another ProjectFilesActivity, so the test waits for the front
        // activity to change.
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
        Host.tap(row(files, "Drawings"));
        host.waitUntil(() -> host.current() != files, 5000);
        ProjectFilesActivity drawings = (ProjectFilesActivity) host.current();
        host.waitUntil(() -> row(drawings, "plan.pdf") != null, 10000);
        Host.tap(row(drawings, "plan.pdf"));
        Host.confirmDialog();  // on a mobile network the app asks first; go on downloading
        PreviewFileActivity preview = host.waitFor(PreviewFileActivity.class);
        // The preview receives the extension and a local path.
        assertEquals("pdf", preview.getIntent().getStringExtra("ext"));
        // The local file must hold exactly the seeded bytes.
        assertArrayEquals(PLAN, Files.readAllBytes(new File(preview.getIntent().getStringExtra("path")).toPath()));

        // "More", then open it in another app: one viewer
        ArrayList<View> more = new ArrayList<>();
        // "More" is located through its content description, not its visible text.
        preview.getWindow().getDecorView().findViewsWithText(more, preview.getString(R.string.mine_more), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Host.tap(more.get(0));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // file_open is chosen from the popup window the "More" tap opened.
        Host.tap(app.getLatestPopupWindow().getContentView(), preview.getString(R.string.file_open));
        Intent viewer = app.getNextStartedActivity();  // the outside app's viewer
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer is handed the downloaded file itself.
        assertTrue(viewer.getDataString().endsWith("plan.pdf"));
        assertNull("a second viewer", app.getNextStartedActivity());
    }

    @Test
    public void aDeletedFolderStaysGoneAfterASearch() throws Exception {
        logInWithProject("13800138209");
        seedDrawings();
        // A second root folder sits beside Drawings so the list is not empty after the delete.
        me.call("StorageService/addFolder", new JSONObject().put("storageId", "").put("parentId", projectFolder().getString("Id")).put("folderName", "Contracts"));
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null && row(files, "Contracts") != null, 10000);
        Host.longPress(row(files, "Contracts"));
        Host.tapDialogItem(files.getString(R.string.delete));
        // The deleted folder must first leave the list.
        host.waitUntil(() -> row(files, "Contracts") == null, 10000);

        // Opening and then hiding search reloads the list; the wait below needs the search entry
        // back and Drawings shown again.
        Host.tap(files, R.id.tv_search);
        Host.tap(files, R.id.btn_hide_search);
        host.waitUntil(() -> files.findViewById(R.id.tv_search).isShown() && row(files, "Drawings") != null, 5000);
        assertNull("the deleted folder is back", row(files, "Contracts"));
    }

    @Test
    public void createsRenamesAndDeletesAFolder() throws Exception {
        logInWithProject("13800138203");
        ProjectFilesActivity files = openProjectFiles();
        // The header's add control becomes visible once the folder screen is ready to take new
        // items.
        host.waitUntil(() -> files.findViewById(R.id.llt_module_head_llt).getVisibility() == View.VISIBLE, 10000);
        Host.tap(files, R.id.llt_module_head_llt);
        // This menu item leads to EditGroupActivity, where enterName supplies the folder name.
        Host.tapDialogItem(files.getString(R.string.create_new_folder));
        enterName(files, "Contracts");
        host.waitUntil(() -> row(files, "Contracts") != null, 10000);

        Host.longPress(row(files, "Contracts"));
        // Renaming reuses the same name screen.
        Host.tapDialogItem(files.getString(R.string.modify));
        enterName(files, "Signed contracts");
        host.waitUntil(() -> row(files, "Signed contracts") != null, 10000);

        Host.longPress(row(files, "Signed contracts"));
        Host.tapDialogItem(files.getString(R.string.delete));
        // the app keeps showing its last list when a reload comes back empty: the stand-in tells
        host.waitUntil(() -> {
            try {
                // The root must have no children left on the backend.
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
        // Only the size matters for the checks; the bytes are not a real JPEG.
        Files.write(photo.toPath(), PLAN);
        Host.tap(files, R.id.llt_module_head_llt);
        Host.tapDialogItem(files.getString(R.string.upload_picture_from_xiangce));
        // picked in the system's picker
        Host.answer(host.waitFor(cn.finalteam.galleryfinal.GalleryPickActivity.class), new Intent().setData(android.net.Uri.fromFile(photo)));
        // The upload is done once the files screen is in front again.
        host.waitUntil(() -> host.current() == files, 10000);
        // The new item is the first child of the root, which was empty before the upload.
        JSONObject uploaded = projectFolder().getJSONArray("Rows").getJSONObject(0);
        // Checks the ItemType the backend records for this upload and that its size equals the
        // bytes written.
        assertEquals(2, uploaded.getInt("ItemType"));
        assertEquals(PLAN.length, uploaded.getInt("FileSize"));
        // The app must then list it under the name the backend assigned.
        host.waitUntil(() -> row(files, uploaded.optString("FileName")) != null, 10000);
    }

    @Test
    public void sharesAFolderWithAProjectGroupForReading() throws Exception {
        logInWithProject("13800138205");
        seedDrawings();
        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        Host.longPress(row(files, "Drawings"));
        Host.tapDialogItem(files.getString(R.string.set_share));
        Activity share = host.waitFor(com.cytenor.anterroom.mine.activity.SetFolderShareActivity.class);
        // The share list's first row is the group the folder can be shared with.
        host.waitUntil(() -> row(share, R.id.share_recycle_view, R.id.rlt_folder_share) != null, 10000);
        View group = row(share, R.id.share_recycle_view, R.id.rlt_folder_share);
        // The group's name is kept to check later that the same row now shows the new mode.
        String groupName = ((TextView) group.findViewById(R.id.member_name)).getText().toString();
        Host.tap(group);
        Activity permission = host.waitFor(com.cytenor.anterroom.mine.activity.SetFolderPermissionActivity.class);
        // The read permission option is selected, then saved.
        Host.tap(permission, permission.getString(R.string.read_permission));
        Host.tap(permission, permission.getString(R.string.mine_save));
        // Back on the share list, the row's mode must read only_read.
        host.waitUntil(() -> share.getString(R.string.only_read).equals(((TextView) row(share, R.id.share_recycle_view, R.id.rlt_folder_share)
                .findViewById(R.id.tv_share_mode)).getText().toString()), 10000);
        assertEquals(groupName, ((TextView) row(share, R.id.share_recycle_view, R.id.rlt_folder_share).findViewById(R.id.member_name)).getText().toString());
    }

    @Test
    public void aFolderSharedReadOnlyWithMyGroupIsReadOnlyForMe() throws Exception {
        OtherPhone member = new OtherPhone(host, "13800138207");
        me = new OtherPhone(host, "13800138206");  // the project's manager puts the drawings there and shares them
        // The manager creates the project with the member included, so the member can reach it.
        projectId = me.createProject("Lakeside villa", member);
        seedDrawings();
        // Drawings is the root's only child at this point, so it is the first row.
        String drawings = projectFolder().getJSONArray("Rows").getJSONObject(0).getString("Id");
        me.call("StorageService/setFolderShareInfoByUserId", new JSONObject().put("storageId", "").put("folderId", drawings)
                .put("targetType", 2).put("targetId", me.workGroupId).put("shareMode", 1));
        // From here the app runs as the member, not as the folder's owner.
        host.logIn(member.phone, OtherPhone.PASSWORD);

        ProjectFilesActivity files = openProjectFiles();
        host.waitUntil(() -> row(files, "Drawings") != null, 10000);
        assertEquals(View.VISIBLE, files.findViewById(R.id.llt_module_head_llt).getVisibility());  // the project's own files: a member adds to them
        Host.tap(row(files, "Drawings"));
        host.waitUntil(() -> host.current() != files, 5000);
        ProjectFilesActivity shared = (ProjectFilesActivity) host.current();
        host.waitUntil(() -> row(shared, "plan.pdf") != null, 10000);
        // Inside the read-only shared folder the add control is hidden.
        assertEquals(View.GONE, shared.findViewById(R.id.llt_module_head_llt).getVisibility());
    }

    /** The first row of a list on the screen. */
    private static View row(Activity activity, int listId, int rowId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(rowId);
    }
}
