/*
 * Robolectric tests that drive the app from its main screen through a project's members, the work
 * group's page and its cloud files to a long press on a file. They then take the menu's third item
 * to a list of share targets, pick the work group, and check what reaches its chat. Each test
 * first calls seedSharedDrawings through an OtherPhone account to build the server data, and this
 * must come before logIn so the app loads it. seedSharedDrawings also fills folderId and
 * workGroupId, which the later assertions read. Results are checked on the chat screen and through
 * service calls for stored messages and chat rooms.
 */
package com.cytenor.anterroom.communicate;

import android.app.AlertDialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ChatEntity;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.mine.activity.FileShareListActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.tencent.TIMCustomElem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

/** Share a cloud file into a chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareCloudFileJobTest {
    private Host host;
    /**
     * Null until seedSharedDrawings runs; folderId is the shared "Drawings" folder and workGroupId
     * the project group it is shared with.
     */
    private String folderId, workGroupId;

    @Before
    public void setUp() throws Exception {
        // A fresh Host for each test, so screens and state from one test do not reach the next.
        host = new Host();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so the host is always stopped.
        host.stop();
    }

    /** The file list's row showing the name, once the list shows it. */
    private View row(RecyclerView list, String name) {
        // A one-slot array lets the lambda below store its find, since a captured local must stay
        // effectively final.
        View[] found = new View[1];
        host.waitUntil(() -> {
            // Only children currently laid out are checked, so a row scrolled out of view is not
            // found; when several rows match, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tv_folder_name);
                // Returns the rlt_floder area of the row as the view to tap or press, not the
                // name's TextView.
                if (text != null && text.getText().toString().equals(name)) found[0] = list.getChildAt(i).findViewById(R.id.rlt_floder);
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    @Test
    public void remindsAProjectGroupInItsChatToReadAFileOfASharedFolder() throws Exception {
        // Each test uses its own phone number, so accounts and seeded data from one test do not
        // meet those of another.
        OtherPhone me = new OtherPhone(host, "13800138030");
        seedSharedDrawings(me);
        MainActivity main = host.logIn("13800138030", "secret1");
        // Read from GlobalData only after login, when the app holds the project groups, to get the
        // group's chat id for the check on the opened chat.
        SubProjectInfo workGroup = GlobalData.getInstace().getProjectGroup(workGroupId);

        AlertDialog menu = planMenu(main);
        // Position 2 is the menu's third item; its text must be the anterroom_tip string before it
        // is tapped.
        assertEquals(getString(R.string.anterroom_tip), menu.getListView().getAdapter().getItem(2));
        Host.tap(Host.row(menu.getListView(), 2));

        FileShareListActivity targets = host.waitFor(FileShareListActivity.class);
        RecyclerView list = (RecyclerView) targets.findViewById(R.id.select_share_recycle_view);
        // Exactly one target is expected, the work group the folder was shared with.
        host.waitUntil(() -> list.getChildCount() == 1, 5000);
        assertEquals("Work group", ((TextView) list.getChildAt(0).findViewById(R.id.share_name)).getText().toString());
        Host.tap(list.getChildAt(0).findViewById(R.id.share_friend_llt));
        // The send dialog counts as shown once the latest dialog is no longer the long-press menu.
        host.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != menu, 5000);
        AlertDialog send = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The trailing space is part of the text the app builds, so the comparison must keep it.
        String reminder = "Project Lakeside villa: please read the file Lakeside villa/Drawings/plan.pdf ";
        assertEquals(reminder, ((TextView) send.findViewById(R.id.tv_abstract)).getText().toString());
        Host.confirmDialog();

        ChatNewActivity chat = host.waitFor(ChatNewActivity.class);
        // The chat must open on the work group's chat id, not on its server id.
        assertEquals(workGroup.getTXGroupId(), chat.getIntent().getStringExtra("groupID"));
        ListView thread = (ListView) chat.findViewById(R.id.lv_chat_msg);
        host.waitUntil(() -> thread.getAdapter().getCount() == 1, 5000);
        // The first message's first element is a custom element whose description is the card as
        // JSON.
        JSONObject card = new JSONObject(((TIMCustomElem) ((ChatEntity) thread.getAdapter().getItem(0)).getMessage().getElement(0)).getDesc());
        assertEquals(6, card.getInt("Code"));
        assertEquals(reminder, card.getJSONObject("Data").getString("Abstract"));
        // The card's ModuleInfo is itself a JSON string, parsed again to read the id of the single
        // file in the seeded folder.
        assertEquals(fileIn(me, folderId), new JSONObject(card.getJSONObject("Data").getString("ModuleInfo")).getString("FileId"));
        // With no note typed, the server stores exactly one message, the card.
        host.waitUntil(() -> ChatJobTest.rows(me, "ChatMessageService/getMessages").length() == 1, 5000);
        JSONObject room = ((JSONArray) me.call("ChatRoomService/getChatRooms", new JSONObject())).getJSONObject(0);
        // The first chat room returned belongs to the work group.
        assertEquals(workGroupId, room.getString("PeerId"));
    }

    @Test
    public void remindsAProjectGroupToReadAFileWithANote() throws Exception {
        OtherPhone me = new OtherPhone(host, "13800138031");
        seedSharedDrawings(me);
        AlertDialog menu = planMenu(host.logIn(me.phone, OtherPhone.PASSWORD));
        Host.tap(Host.row(menu.getListView(), 2));
        RecyclerView list = (RecyclerView) host.waitFor(FileShareListActivity.class).findViewById(R.id.select_share_recycle_view);
        host.waitUntil(() -> list.getChildCount() == 1, 5000);
        Host.tap(list.getChildAt(0).findViewById(R.id.share_friend_llt));
        host.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != menu, 5000);
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.edt_message)).setText("Note the new stair");
        Host.confirmDialog();

        // Two stored messages are expected: the note and the reminder card.
        host.waitUntil(() -> ChatJobTest.rows(me, "ChatMessageService/getMessages").length() == 2, 5000);
        JSONArray stored = ChatJobTest.rows(me, "ChatMessageService/getMessages");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject message = stored.getJSONObject(i);
            // the note is a text message, the reminder a card
            assertEquals(Uri.decode(message.getString("Message")).equals("Note the new stair") ? 1 : 8, message.getInt("MessageType"));
        }
        // Only the first room is checked; its PeerType must be 3.
        assertEquals(3, ChatJobTest.rows(me, "ChatRoomService/getChatRooms").getJSONObject(0).getInt("PeerType"));  // a project group's room
    }

    /**
     * On the office computer: a project's folder of drawings in its cloud files, a file in it, the folder shared with the
     * work group; the project followed. Sets folderId and workGroupId.
     */
    private void seedSharedDrawings(OtherPhone me) throws Exception {
        // createProject answers with an array of rows; the first row's Id is the new project.
        String projectId = ((JSONArray) me.call("ProjectService/createProject", new JSONObject()
                .put("row", new JSONObject().put("Name", "Lakeside villa")))).getJSONObject(0).getString("Id");
        // The project's root folder, requested with an empty groupIds, is the parent of the new
        // folder.
        String rootId = ((JSONObject) me.call("StorageService/getProjectFolderAll", new JSONObject().put("projectId", projectId).put("groupIds", ""))).getString("Id");
        folderId = ((JSONArray) me.call("StorageService/addFolder", new JSONObject().put("storageId", "").put("parentId", rootId)
                .put("folderName", "Drawings"))).getJSONObject(0).getString("Id");
        // Registers plan.pdf, 2048 bytes, in the new folder, so fileIn later finds it as the
        // folder's only file.
        me.call("StorageService/prepareUploadFileList", new JSONObject().put("storageId", "").put("parentId", folderId).put("entities", new JSONObject()
                .put("EntityName", "RCloudFile").put("Rows", new JSONArray().put(new JSONObject().put("FileName", "plan.pdf").put("FileExt", "pdf")
                        .put("FileSize", 2048).put("srcFilePath", "plan.pdf")))));
        JSONArray groups = (JSONArray) me.call("ProjectGroupService/getProjectGroups", new JSONObject().put("projectId", projectId));
        // Index 1 of the project's groups is taken as the work group, so this depends on the order
        // the service returns them in.
        workGroupId = groups.getJSONObject(1).getString("Id");
        // Shares the folder with the work group (targetType 2, shareMode 1); this is why that
        // group appears as the only share target.
        me.call("StorageService/setFolderShareInfoByUserId", new JSONObject().put("storageId", "").put("folderId", folderId)
                .put("targetType", 2).put("targetId", workGroupId).put("shareMode", 1));
        // Follows the project with attention set to 1.
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", projectId).put("attention", 1));
    }

    /** The project's members → the work group's page → its cloud files → Drawings: the menu of a long press on plan.pdf. */
    private AlertDialog planMenu(MainActivity main) {
        // The work group's row on the project members screen leads to its page.
        Host.tap(ChatJobTest.row(host, ChatJobTest.projectMembers(host, main), R.id.group_name, "Work group"));
        SubProjectInfoActivity group = host.waitFor(SubProjectInfoActivity.class);
        Host.tap(group.findViewById(R.id.lv_groupinfo), getString(R.string.mine_cloud_files));
        ProjectFilesActivity files = host.waitFor(ProjectFilesActivity.class);
        Host.tap(row((RecyclerView) files.findViewById(R.id.folders), "Drawings"));
        // Opening Drawings starts another ProjectFilesActivity, so the wait is for the current
        // screen to change rather than for a class.
        host.waitUntil(() -> host.current() != files, 5000);
        ProjectFilesActivity drawings = (ProjectFilesActivity) host.current();
        Host.longPress(row((RecyclerView) drawings.findViewById(R.id.folders), "plan.pdf"));
        // The latest dialog after the long press is the file's menu.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The id of the one file in a folder. */
    private static String fileIn(OtherPhone me, String folderId) throws Exception {
        JSONObject list = (JSONObject) me.call("StorageService/getChildFolderAndFileList", new JSONObject().put("storageId", "").put("parentId", folderId));
        // Takes the first row of Rows, which is the only file as long as the folder holds just
        // plan.pdf.
        return list.getJSONArray("Rows").getJSONObject(0).getString("Id");
    }

    private static String getString(int id) {
        // Resolves a string through the Robolectric application, so text can be read before or
        // without a given activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
