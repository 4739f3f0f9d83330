/*
 * Tests the full-screen viewer for a memo's photo. setUp writes a memo through
 * MemoJobTest.writeMemo and keeps the memo that the editor returned as its result. openPhoto goes
 * from the memo tab of the project home page to the memo's detail, waits until the fetched photo
 * has replaced the one the detail screen was handed, and opens the viewer. more() opens the
 * viewer's menu and picks an entry by its label. The tests check the saved file and the screen or
 * message that each other entry leads to.
 */
package com.cytenor.anterroom.project;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A memo's photo full screen: saving it to the phone, sending it to a friend or to the project files, WeChat (not
 * installed here), the members.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewJobTest {
    private Host host;
    /**
     * Read from the editor's result; its photo path and project id are what the later intents are
     * compared against.
     */
    private ProjectMemoInfo memo;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139061", "secret1");
        ModuleFixture.createProject(host, "Barn");
        EditMemoActivity edit = MemoJobTest.writeMemo(host, "Barn", "Roof beams", "The oak beams arrived", null);
        memo = (ProjectMemoInfo) shadowOf(edit).getResultIntent().getSerializableExtra("memoinfo");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the memo from the home page's memo list and taps its photo. */
    private PhotoServicePreviewActivity openPhoto() {
        ProjectHomePageActivity home = host.waitFor(ProjectHomePageActivity.class);
        // moduleTab switches to the memo tab and returns its list once the list shows rows.
        RecyclerView memos = ModuleFixture.moduleTab(host, home, R.string.memo);
        // A one-element array lets the lambda store the row it finds.
        View[] row = {null};
        host.waitUntil(() -> (row[0] = ModuleFixture.row(memos, "Roof beams")) != null, 10000);
        Host.tap(row[0].findViewById(R.id.llt_go_detail));
        ProjectMemoInfoActivity info = host.waitFor(ProjectMemoInfoActivity.class);
        GridView photos = info.findViewById(R.id.gv_memo_files);
        // the screen shows the memo it was handed, then again as it fetches it: the user taps the photo once that is in
        Object handed = ((ProjectMemoInfo) info.getIntent().getSerializableExtra("memoinfo")).fileInfos.get(0);
        // The last condition compares object identity: the wait ends only once the adapter holds a
        // different file object from the one in the intent, that is, after the fetch has replaced
        // it.
        host.waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1 && photos.getChildCount() == 1
                && photos.getAdapter().getItem(0) != handed, 10000);
        Host.tap(Host.scrolledTo(Host.row(photos, 0)));
        PhotoServicePreviewActivity viewer = host.waitFor(PhotoServicePreviewActivity.class);
        // The viewer's pager holds one page, the memo's single photo.
        assertEquals(1, viewer.<android.support.v4.view.ViewPager>findViewById(R.id.vp_pager).getAdapter().getCount());
        return viewer;
    }

    private void more(PhotoServicePreviewActivity viewer, int item) {
        Host.tap(viewer, R.id.btn_more);
        // Picks the menu entry whose text is the given string.
        Host.tapDialogItem(viewer.getString(item));
    }

    @Test
    public void savesThePhotoToThePhone() {
        PhotoServicePreviewActivity viewer = openPhoto();
        more(viewer, R.string.save_picture);
        String saved = viewer.getString(R.string.picture_save_to);
        // The toast is the save prefix followed by the file path; String.valueOf avoids a null
        // before any toast has been shown.
        host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved), 10000);
        // The rest of the toast after the prefix is the saved file's path, and that file must not
        // be empty.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(saved.length())).length() > 0);
    }

    @Test
    public void sendsThePhotoToAFriendToTheProjectFilesAndShowsTheMembers() {
        PhotoServicePreviewActivity viewer = openPhoto();
        more(viewer, R.string.send_to_friend);
        NewShareWhereActivity share = host.waitFor(NewShareWhereActivity.class);
        String photo = memo.fileInfos.get(0).getFullFilePath();
        // the photo as the viewer has it: its downloaded copy once there is one, else its address
        assertTrue(share.getIntent().getStringExtra("descJson").endsWith(photo.substring(photo.lastIndexOf('/'))));
        assertEquals(3, share.getIntent().getIntExtra("messageType", -1));
        // Going back returns to the viewer, so the next menu entry can be opened.
        share.onBackPressed();

        more(viewer, R.string.save_project_file);
        ProjectFilesActivity files = host.waitFor(ProjectFilesActivity.class);
        // The project files screen opens in upload mode for the memo's project.
        assertTrue(files.getIntent().getBooleanExtra("isUploadFile", false));
        assertEquals(memo.getProjectId(), files.getIntent().getStringExtra("ProjectId"));
        files.onBackPressed();

        more(viewer, R.string.send_to_wxfriend);
        // The messaging app is not installed under the test, so the entry shows the install toast
        // and opens no screen.
        assertEquals(viewer.getString(R.string.install_weixin), ShadowToast.getTextOfLatestToast());

        more(viewer, R.string.project_member);
        // The last entry opens the member list for the memo's project.
        assertEquals(memo.getProjectId(), host.waitFor(ProjectMemberActivity.class).getIntent().getStringExtra("ProjectId"));
    }
}
