/*
 * Exercises the project list screens against the backend, with two accounts driven as OtherPhone.
 * setUp has the second account create "Lakeside villa" and "Beta flat" with the first included,
 * and the tests log in as the first. myProjects walks from the home tab to the full project list.
 * row waits for that list and picks a row by the ProjectInfo behind it. The tests then follow a
 * project, filter by manager, search, open a home page and replace its cover. Results are checked
 * in the app (GlobalData, views) and, where a change must persist, by querying the backend as the
 * first account.
 */
package com.cytenor.anterroom.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.galleryfinal.GalleryPickActivity;

import static org.junit.Assert.assertEquals;

/** My projects (follow, filter by manager), search them, open a project's home page, change its cover image. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsJobTest {
    private Host host;
    /**
     * me is the account the app logs in as; other creates and manages the shared projects.
     */
    private OtherPhone me, other;
    /**
     * Id of the "Lakeside villa" project, needed for lookups in GlobalData and on the backend.
     */
    private String villa;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        me = new OtherPhone(host, "13900000001");
        other = new OtherPhone(host, "13900000002");
        // Passing me includes that account in the project, which is why it appears in me's project
        // list.
        villa = other.createProject("Lakeside villa", me);
        other.createProject("Beta flat", me);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the first support fragment of the given type. It fails the test with an
     * AssertionError instead of returning null.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** "+" on the project tab → more projects: the list of all my projects. */
    private ProjectActivity myProjects() throws Exception {
        // Uses host.logIn, not loginAs; both take phone and password.
        MainActivity main = host.logIn("13900000001", "secret1");
        Host.tap(main, R.id.rlt_tab_project);
        Host.plus(main, R.id.rlt_more_project);
        return host.waitFor(ProjectActivity.class);
    }

    /** The row of the named project in the list. */
    private View row(ProjectActivity projects, String name) {
        ListView list = projects.findViewById(R.id.attention_projects);
        // Needs exactly three children, the header and the two setUp projects; with a third
        // project this wait cannot succeed, so the manager filter test counts adapter items
        // instead.
        host.waitUntil(() -> list.getChildCount() == 3, 10000);  // the header and two projects
        // Starts at 1 to skip the header at child 0; getPositionForView maps each visible child
        // back to its adapter position.
        for (int i = 1; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Returns the inner rlt_project view, the part taps and long presses are sent to, not
            // the whole row.
            if (((ProjectInfo) list.getItemAtPosition(list.getPositionForView(child))).getName().equals(name)) return child.findViewById(R.id.rlt_project);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void followingAProjectIsKept() throws Exception {
        ProjectActivity projects = myProjects();
        Host.longPress(row(projects, "Lakeside villa"));
        // The "show" item of the long-press menu marks the project as followed.
        Host.tapDialogItem(projects.getString(R.string.show));
        String id = villa;
        // The app's cached copy must switch Attention to 1 first, and then the backend is asked
        // whether it kept it.
        host.waitUntil(() -> GlobalData.getInstace().getProject(id).getAttention() == 1, 10000);
        // The condition is a quoted filter on Id; the call returns an array of matching project
        // rows, here exactly one.
        JSONArray mine = (JSONArray) me.call("ProjectService/getProjectsByConditions", new JSONObject().put("conditions", "Id='" + id + "'"));
        assertEquals(1, mine.getJSONObject(0).getInt("Attention"));
    }

    @Test
    public void managerFilterListsTheManagersAndNarrowsTheList() throws Exception {
        // A third project managed by me, so the manager filter has two managers to offer.
        me.createProject("My own flat");
        ProjectActivity projects = myProjects();
        ListView list = projects.findViewById(R.id.attention_projects);
        // Four adapter items: the header plus three projects.
        host.waitUntil(() -> list.getAdapter().getCount() == 4, 10000);  // the header and three projects
        Host.tap(projects, R.id.selected_project_creater_rlt);
        ListView managers = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        assertEquals(3, managers.getAdapter().getCount());  // "all", the other manager and me
        Host.tapDialogItem("13900000002");  // the other manager
        // After filtering: the header plus other's two projects.
        host.waitUntil(() -> list.getAdapter().getCount() == 3, 10000);
        // Adapter positions 1 and 2 are the two remaining projects, both managed by other.
        for (int i = 1; i < 3; i++) assertEquals(other.id, ((ProjectInfo) list.getAdapter().getItem(i)).getManagerUserId());
        // The filter label then shows the chosen manager's phone.
        assertEquals("13900000002", ((TextView) projects.findViewById(R.id.selected_project_creater_text)).getText().toString());
    }

    @Test
    public void searchFiltersMyProjectsByName() throws Exception {
        ProjectActivity projects = myProjects();
        // Called only for its wait, so the list has loaded before the search is opened.
        row(projects, "Beta flat");
        Host.tap(projects, R.id.img_add);
        ProjectSearchActivity search = host.waitFor(ProjectSearchActivity.class);
        ((EditText) search.findViewById(R.id.project_search_edit)).setText("Beta");
        ProjectFragment found = fragment(search, ProjectFragment.class);
        // The search results land in the fragment's projectInfos; "Beta" must match just one of
        // the two names.
        host.waitUntil(() -> found.projectInfos.size() == 1, 5000);
        assertEquals("Beta flat", found.projectInfos.get(0).getName());
    }

    @Test
    public void searchFieldOpensAgainAfterCancel() throws Exception {
        ProjectActivity projects = myProjects();
        row(projects, "Beta flat");
        // Opens the inline search on the list screen and types into it before hiding it.
        Host.tap(projects, R.id.fl_search);
        ((EditText) projects.findViewById(R.id.et_search)).setText("Beta");
        Host.tap(projects, R.id.btn_hide_search);
        Host.tap(projects, R.id.fl_search);
        // After a cancel, reopening must bring the search field back on screen.
        Host.onScreen(projects.findViewById(R.id.et_search));
    }

    @Test
    public void tappingAProjectOpensItsHomePage() throws Exception {
        // The memo is written before the home page opens, so that page must report one unread
        // message.
        other.writeMemo(villa, "Tiling done");
        Host.tap(row(myProjects(), "Lakeside villa"));
        ProjectHomePageActivity home = host.waitFor(ProjectHomePageActivity.class);
        assertEquals("Lakeside villa", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        TextView unread = home.findViewById(R.id.tv_new_msg_count);
        // The badge must be visible and read exactly "1".
        host.waitUntil(() -> unread.getVisibility() == View.VISIBLE && "1".contentEquals(unread.getText()), 10000);
    }

    @Test
    public void pickedPhotoBecomesTheProjectCover() throws Exception {
        Host.tap(row(myProjects(), "Lakeside villa"));
        ProjectHomePageActivity home = host.waitFor(ProjectHomePageActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG gives the picker a real image file to return.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.longPress(home.findViewById(R.id.image_bg));  // the cover
        // The gallery activity is answered with a result whose data is the photo's file URI, as a
        // pick would.
        Host.answer(host.waitFor(GalleryPickActivity.class), new Intent().setData(Uri.fromFile(photo)));  // picked in the system's picker
        String id = villa;
        // Single-element array so the lambda can keep the latest cover name it read.
        String[] cover = {""};
        // Passes once the backend reports a non-empty cover and the app's cached background path
        // ends with that same name.
        host.waitUntil(() -> !(cover[0] = coverOf(id)).isEmpty() && GlobalData.getInstace().getProject(id).getBackgroundImage().endsWith(cover[0]), 10000);
    }

    /** The cover image file the stand-in now gives for the project. */
    private String coverOf(String projectId) {
        try {
            // Same Id query as in followingAProjectIsKept; optString gives "" when the row has no
            // BackgroundImage.
            JSONArray mine = (JSONArray) me.call("ProjectService/getProjectsByConditions", new JSONObject().put("conditions", "Id='" + projectId + "'"));
            return mine.getJSONObject(0).optString("BackgroundImage");
        } catch (Exception e) {
            // Checked exceptions are wrapped because this runs inside a waitUntil lambda, which
            // cannot throw them.
            throw new IllegalStateException(e);
        }
    }
}
