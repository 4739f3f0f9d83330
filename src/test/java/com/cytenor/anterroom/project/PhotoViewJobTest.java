package com.cytenor.anterroom.project;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectGroupPickerActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P19 a memo's photo full screen: saving it to the phone, sending it to a friend or to the project files, WeChat (not
 * installed here), the members.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewJobTest {
    private Host host;
    private ProjectMemoInfo memo;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139061", "secret1");
        ModuleFixture.createProject(host, "Barn");
        EditMemoActivity edit = (EditMemoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), EditMemoActivity.class).putExtra("way", "create"));
        ((EditText) edit.findViewById(R.id.et_memo_title)).setText("Roof beams");
        ((EditText) edit.findViewById(R.id.et_memo_content)).setText("The oak beams arrived");
        MemoJobTest.pickPhoto(edit);
        edit.findViewById(R.id.rlt_edit_memo_select_projectgroup).performClick();
        MemoJobTest.tap((ListView) host.waitFor(ProjectGroupPickerActivity.class).findViewById(R.id.lv_projects), 1);
        host.waitFor(EditMemoActivity.class).save(null);
        host.waitUntil(edit::isFinishing, 15000);
        memo = (ProjectMemoInfo) shadowOf(edit).getResultIntent().getSerializableExtra("memoinfo");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the memo and taps its photo, as from the memo list. */
    private PhotoServicePreviewActivity openPhoto() {
        ProjectMemoInfoActivity info = (ProjectMemoInfoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectMemoInfoActivity.class)
                .putExtra("memoinfo", memo));
        GridView photos = info.findViewById(R.id.gv_memo_files);
        host.waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1, 10000);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        PhotoServicePreviewActivity viewer = host.waitFor(PhotoServicePreviewActivity.class);
        assertEquals(1, viewer.<android.support.v4.view.ViewPager>findViewById(R.id.vp_pager).getAdapter().getCount());
        return viewer;
    }

    private void more(PhotoServicePreviewActivity viewer, int item) {
        viewer.findViewById(R.id.btn_more).performClick();
        Host.tapDialogItem(viewer.getString(item));
    }

    @Test
    public void savesThePhotoToThePhone() {
        PhotoServicePreviewActivity viewer = openPhoto();
        more(viewer, R.string.save_picture);
        String saved = viewer.getString(R.string.picture_save_to);
        host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved), 10000);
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
        share.finish();

        more(viewer, R.string.save_project_file);
        ProjectFilesActivity files = host.waitFor(ProjectFilesActivity.class);
        assertTrue(files.getIntent().getBooleanExtra("isUploadFile", false));
        assertEquals(memo.getProjectId(), files.getIntent().getStringExtra("ProjectId"));
        files.finish();

        more(viewer, R.string.send_to_wxfriend);
        assertEquals(viewer.getString(R.string.install_weixin), ShadowToast.getTextOfLatestToast());

        more(viewer, R.string.project_member);
        assertEquals(memo.getProjectId(), host.waitFor(ProjectMemberActivity.class).getIntent().getStringExtra("ProjectId"));
    }
}
