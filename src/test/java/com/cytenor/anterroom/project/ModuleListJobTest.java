/*
 * Drives the supervision-record and memo screens against the backend. Each test logs in, creates a
 * fresh project from the home screen and marks it selected, then seeds records by calling the
 * services directly and checks what the lists show. A second account made through OtherPhone
 * becomes the creator of some records, so the creator filter has two people to split between. The
 * supervision test goes on from the filtered list to a like and a comment on the remaining record,
 * and the memo test filters the memo tab of the project home page. tearDown stops the Host after
 * every test.
 */
package com.cytenor.anterroom.project;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.adapter.RecycleProjectMemoAdapter;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionPhaseTreeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Supervision records by phase; the module list with its creator filter, likes and comments. The supervision
 * list is the ProjectSupervison tool of the project information screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListJobTest {
    /**
     * One Host per test: created in setUp, stopped in tearDown, and passed to every fixture call.
     */
    private Host host;
    /**
     * The project made in setUp; its id goes into every seeded record.
     */
    private ProjectInfo project;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139001", "secret1");
        // createProject returns only once the app holds the project with at least one sub-project,
        // and select then saves its id so screens started without extras open on it.
        project = ModuleFixture.createProject(host, "Riverside flat");
        ModuleFixture.select(project);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Seeds one supervision record with this memo text and phase id, and returns the first element
     * of the reply's Data array; an empty phaseId leaves the record outside every phase.
     */
    private JSONObject supervision(String mem, String phaseId) throws Exception {
        return ModuleFixture.addItem(host, "PJProjectSupervisionService", "createProjectSupervision", project.getId(),
                new JSONObject().put("ProjectId", project.getId()).put("Mem", mem).put("ProjectPhaseId", phaseId));
    }

    /** The first record's row as the list shows it now. */
    private static View row(ListView list) {
        // Any row whose adapter item is of another type, or null, is passed over, so this finds
        // the first record row on screen.
        return ModuleFixture.row(list, item -> item instanceof ProjectSupervisionInfo);
    }

    private static ProjectSupervisionInfo item(ListView list, int i) {
        // Records come after the header views in the adapter, so with one header, record 0 sits at
        // adapter position 1.
        return (ProjectSupervisionInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    @Test
    public void phaseTreeCountsAndOpensThePhaseRecords() throws Exception {
        // Creates the phase "Plumbing" through the phase service; the Id of the first element of
        // the reply links the first record to it.
        JSONObject phase = (JSONObject) ((org.json.JSONArray) ModuleFixture.call(host, "PJProjectPhaseService/createProjectPhase",
                new JSONObject().put("projectId", project.getId()).put("row", new JSONObject().put("Title", "Plumbing").put("ItemIndex", 1).put("State", 2)))).get(0);
        supervision("Pipes pressure-tested", phase.getString("Id"));
        // This record has no phase, so the phase row must still count one record.
        supervision("Walls plastered", "");

        // no screen of the app opens it (FirstPageFragment.onGetStagesSuccess would, but nothing asks the first page for stages)
        ProjectSupervisionPhaseTreeActivity tree = (ProjectSupervisionPhaseTreeActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ProjectSupervisionPhaseTreeActivity.class));
        ListView phases = tree.findViewById(R.id.lv_phase_trees);
        // Waits for a drawn child as well as the adapter count, so that getChildAt(0) is a
        // laid-out row.
        host.waitUntil(() -> phases.getAdapter().getCount() == 1 && phases.getChildCount() == 1, 10000);
        View row = phases.getChildAt(0);
        assertEquals("Plumbing", ((TextView) row.findViewById(R.id.tv_item_phase_name)).getText().toString());
        // The action label is the record text followed by that phase's count in full-width
        // brackets: one linked record gives "（1）".
        assertEquals(tree.getString(R.string.phasetree_record) + "（1）", ((TextView) row.findViewById(R.id.tv_item_action)).getText().toString());

        // The action opens the record list for this phase only, so the record without a phase must
        // not appear in it.
        Host.tap(row.findViewById(R.id.tv_item_action));
        ProjectSupervisionActivity records = host.waitFor(ProjectSupervisionActivity.class);
        ListView list = records.findViewById(R.id.lv_supervisions);
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000);
        assertEquals("Pipes pressure-tested", item(list, 0).getMem());
    }

    @Test
    public void filtersByCreatorThenLikesAndComments() throws Exception {
        // The second account's id becomes the creator of one of the two seeded records.
        String other = new OtherPhone(host, "13900139002").id;
        supervision("Tiles laid", "");
        ModuleFixture.addItem(host, "PJProjectSupervisionService", "createProjectSupervision", project.getId(),
                new JSONObject().put("ProjectId", project.getId()).put("Mem", "Window frames fitted").put("CreatePersonId", other));
        // no screen a project member reaches opens it: ProjectInfoActivity's tool grid shows only without "more", from a search result of a project not joined
        ProjectSupervisionActivity records = (ProjectSupervisionActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), ProjectSupervisionActivity.class));
        ListView list = records.findViewById(R.id.lv_supervisions);
        // Waits until both seeded records are listed; header views are left out of the count.
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2, 10000);

        // The creator filter is scrolled into view before it is tapped, and it opens a dialog
        // listing the creators.
        Host.tap(Host.scrolledTo(records.findViewById(R.id.selected_project_creater_rlt)));
        ListView creators = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        // Three entries: the "all" choice and the two creators.
        assertEquals(3, creators.getAdapter().getCount());
        // Picks the second account by its remark name, which holds its phone number here.
        Host.tap(Host.scrolledTo(ModuleFixture.row(creators, u -> "13900139002".equals(((UserInfo) u).getRemarkName()))));
        // After the filter, only the second account's record remains.
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000);
        assertEquals("Window frames fitted", item(list, 0).getMem());

        // The wait needs both the success toast and a non-empty thumb id on the item, so the row's
        // label is read only after the list holds the liked record.
        Host.tap(Host.scrolledTo(row(list).findViewById(R.id.btn_like)));
        host.waitUntil(() -> records.getString(R.string.likesuccess).equals(ShadowToast.getTextOfLatestToast())
                && !item(list, 0).getThumbId().isEmpty(), 10000);
        // Once liked, the row's like label turns into the cancel-like text.
        assertEquals(records.getString(R.string.edit_cancellike), ((TextView) row(list).findViewById(R.id.tv_like_title)).getText().toString());

        // btn_post brings up the bottom input bar that comment() types into and sends from.
        Host.tap(Host.scrolledTo(row(list).findViewById(R.id.btn_post)));
        ModuleFixture.comment(records, "Check the sealing");
        host.waitUntil(() -> records.getString(R.string.edit_post_success).equals(ShadowToast.getTextOfLatestToast())
                && item(list, 0).postInfos.size() == 1, 10000);
        assertEquals("Check the sealing", item(list, 0).postInfos.get(0).getContent());
        // The like from above is still on the record after the comment: one thumb.
        assertEquals(1, item(list, 0).thumbInfos.size());
    }

    @Test
    public void projectHomePagesMemoTabFiltersByCreator() throws Exception {
        String other = new OtherPhone(host, "13900139002").id;
        ModuleFixture.addItem(host, "PJProjectMemoService", "createProjectMemo", project.getId(),
                new JSONObject().put("ProjectId", project.getId()).put("Title", "Tiles chosen").put("Mem", "Grey tiles"));
        ModuleFixture.addItem(host, "PJProjectMemoService", "createProjectMemo", project.getId(),
                new JSONObject().put("ProjectId", project.getId()).put("Title", "Windows measured").put("Mem", "Six windows").put("CreatePersonId", other));
        ProjectHomePageActivity home = host.projectHome(project.getName());
        // The memo list is read through the fragment in the home page's container.
        ProjectHomePageFragment page = (ProjectHomePageFragment) home.getSupportFragmentManager().findFragmentById(R.id.project_home_page_container);
        View memos = page.projectMemoFragment.getView();
        RecyclerView list = memos.findViewById(R.id.lv_modules);
        host.waitUntil(() -> list.getAdapter().getItemCount() == 3, 10000);  // the filter bar and two memos
        page.appBarLayout.setExpanded(false, false);  // the user scrolls the project's header away, up to the memo tab's filter bar

        Host.tap(memos.findViewById(R.id.selected_project_creater_rlt));
        ListView creators = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        assertEquals(3, creators.getAdapter().getCount());  // "all" and the two who wrote
        // The test does not rely on the order of the two creators: it takes position 1 if that
        // entry is the second account, else position 2.
        int theirs = other.equals(((UserInfo) creators.getAdapter().getItem(1)).getId()) ? 1 : 2;
        // Picks the entry by its position, which is also passed as its id.
        creators.performItemClick(creators.getChildAt(theirs), theirs, theirs);
        host.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        // Position 0 is the filter bar, so the one memo left after filtering is item 1.
        assertEquals("Windows measured", ((RecycleProjectMemoAdapter) list.getAdapter()).getItem(1).getTitle());
    }
}
