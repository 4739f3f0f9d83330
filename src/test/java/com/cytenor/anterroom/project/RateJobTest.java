/*
 * Robolectric tests for rating a project phase. setUp logs in, creates and selects a project, and
 * creates one phase on the server with three rate items, one each of types 1 to 3. The rating
 * screens are started directly with an Intent carrying the phase as the phase tree screen reads
 * it. rate fills the stars, the switch and the remark, then saves and waits for the screen to
 * close.
 */
package com.cytenor.anterroom.project;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.project.activity.EditEvaluationActivity;
import com.cytenor.anterroom.project.activity.EvaluationListActivity;
import com.cytenor.anterroom.project.activity.ProjectPhaseTreeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rate a phase (stars, yes/no, a comment), change the rating, and see the phase's ratings.
 */
@RunWith(RobolectricTestRunner.class)
public class RateJobTest {
    private Host host;
    /**
     * Set in setUp and read by the tests to query ratings by project id.
     */
    private ProjectInfo project;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139051", "secret1");
        project = ModuleFixture.createProject(host, "Lake house");
        ModuleFixture.select(project);
        // The phase is created with ItemIndex 1 and State 1, and its Id is taken from the first
        // returned row.
        String phaseId = ((JSONArray) ModuleFixture.call(host, "PJProjectPhaseService/createProjectPhase", new JSONObject().put("projectId", project.getId())
                .put("row", new JSONObject().put("Title", "Plastering").put("ItemIndex", 1).put("State", 1)))).getJSONObject(0).getString("Id");
        String[] titles = {"Quality", "On time", "Remarks"};
        // Type runs from 1 to 3, picking titles[type - 1] with ItemIndex equal to type; type 2,
        // for example, gives "On time" at ItemIndex 2.
        for (int type = 1; type <= 3; type++) {
            ModuleFixture.call(host, "PJProjectRateService/createProjectRate", new JSONObject().put("projectId", project.getId())
                    .put("row", new JSONObject().put("ProjectPhaseId", phaseId).put("Title", titles[type - 1]).put("RateType", type).put("ItemIndex", type)));
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The phase as the phase tree (the screen that holds the rating presenter) has it now. */
    private ProjectPhaseInfo phase() {
        // no screen of the app opens it
        ProjectPhaseTreeActivity tree = (ProjectPhaseTreeActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectPhaseTreeActivity.class));
        ListView phases = tree.findViewById(R.id.lv_phase_trees);
        // The tree loads its phases after it starts, so the test waits for the single phase.
        host.waitUntil(() -> phases.getAdapter().getCount() == 1, 10000);
        ProjectPhaseInfo phase = (ProjectPhaseInfo) phases.getAdapter().getItem(0);
        // The tree screen is closed before returning, so only the screen started next is open.
        tree.onBackPressed();
        return phase;
    }

    private EditEvaluationActivity openRating() {
        // no screen of the app opens it
        EditEvaluationActivity edit = (EditEvaluationActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), EditEvaluationActivity.class)
                .putExtra("phaseinfo", phase()));
        LinearLayout items = edit.findViewById(R.id.linear_container);
        // Ready once the screen has built one item view for each of the three rate items.
        host.waitUntil(() -> items.getChildCount() == 3, 10000);
        return edit;
    }

    private static RatingBar stars(View screen) {
        return screen.findViewById(R.id.rating_star);
    }

    private void rate(float stars, boolean onTime, String remark) {
        EditEvaluationActivity edit = openRating();
        // The stars are looked up from the decor view, the whole window, rather than by the
        // activity.
        stars(edit.getWindow().getDecorView()).setRating(stars);
        ((Switch) edit.findViewById(R.id.switch_understand)).setChecked(onTime);
        ((EditText) edit.findViewById(R.id.et_evaluation_content)).setText(remark);
        Host.tap(edit, edit.getString(R.string.project_action_save));
        // Saving closes the screen, and the next step waits for that.
        host.waitUntil(edit::isFinishing, 10000);
    }

    @Test
    public void ratesThePhaseAndSeesItsRatings() {
        rate(4, true, "Clean walls");
        // no screen of the app opens it
        EvaluationListActivity list = (EvaluationListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), EvaluationListActivity.class)
                .putExtra("phaseinfo", phase()));
        ListView ratings = list.findViewById(R.id.lv_evaluations);
        // The adapter is null until the ratings load, so it is checked before its count.
        host.waitUntil(() -> ratings.getAdapter() != null && ratings.getAdapter().getCount() == 1, 10000);
        // A fresh row is built with a null convertView, so its fields show exactly what the
        // adapter binds.
        View row = ratings.getAdapter().getView(0, null, ratings);
        // The owner shown is the phone used to log in during setUp.
        assertEquals("13900139051", ((TextView) row.findViewById(R.id.owner_name)).getText().toString());
        assertEquals("Plastering", ((TextView) row.findViewById(R.id.item_project_period)).getText().toString());
        assertEquals(4f, stars(row).getRating(), 0f);
        assertTrue(((Switch) row.findViewById(R.id.switch_understand)).isChecked());
        assertEquals("Clean walls", ((EditText) row.findViewById(R.id.et_evaluation_content)).getText().toString());
    }

    @Test
    public void changesItsRatingOfThePhase() throws Exception {
        rate(4, true, "Clean walls");
        EditEvaluationActivity edit = openRating();
        // Reopening the screen shows the saved rating again before it is changed.
        assertEquals(4f, stars(edit.getWindow().getDecorView()).getRating(), 0f);
        assertEquals("Clean walls", ((EditText) edit.findViewById(R.id.et_evaluation_content)).getText().toString());
        stars(edit.getWindow().getDecorView()).setRating(2);
        ((Switch) edit.findViewById(R.id.switch_understand)).setChecked(false);
        Host.tap(edit, edit.getString(R.string.project_action_save));
        host.waitUntil(edit::isFinishing, 10000);

        JSONArray saved = (JSONArray) ModuleFixture.call(host, "PJProjectRateService/getProjectRateList",
                new JSONObject().put("projectId", project.getId()).put("conditions", "prr.id is not null order by pr.ItemIndex "));
        assertEquals(3, saved.length());
        assertEquals(2, saved.getJSONObject(0).getInt("Rate"));
        // Second by ItemIndex is the "On time" item, whose Rate is 0 once the switch is turned
        // off.
        assertEquals(0, saved.getJSONObject(1).getInt("Rate"));
    }

    @Test
    public void refusesARatingWithoutStars() {
        EditEvaluationActivity edit = openRating();
        Host.tap(edit, edit.getString(R.string.project_action_save));
        // Saving with no stars set is refused with a toast, and the screen stays open.
        assertEquals(edit.getString(R.string.please_select_rating_star), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
