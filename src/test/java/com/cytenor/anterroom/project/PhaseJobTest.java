/*
 * Tests the progress screens. setUp creates a project and one phase, "Demolition", with planned
 * dates through the phase service. openPhase starts the progress list for that project, checks the
 * phase row and opens the phase detail. The tests change the planned end through the date dialog
 * and finish the phase, then read the stored phase back; replan a phase already in progress;
 * refuse an end date before the planned begin; and list a payment plan beside what was paid.
 */
package com.cytenor.anterroom.project;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.project.activity.ProjectPayItemActivity;
import com.cytenor.anterroom.project.activity.ProjectPhaseInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectProgressActivity;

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

/**
 * Project progress: phases with dates and states, finishing a phase, the date-order rule; the payment plan.
 * Progress is the ProjectPhase tool of the project information screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaseJobTest {
    private Host host;
    private ProjectInfo project;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139041", "secret1");
        project = ModuleFixture.createProject(host, "Old mill");
        // The phase starts in State 1 with a planned range from March 1 to March 20, 2030, sent as
        // "yyyy-MM-dd" strings.
        ModuleFixture.call(host, "PJProjectPhaseService/createProjectPhase", new JSONObject().put("projectId", project.getId())
                .put("row", new JSONObject().put("Title", "Demolition").put("ItemIndex", 1).put("State", 1)
                        .put("PlanBeginDate", "2030-03-01").put("PlanEndDate", "2030-03-20")));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Checks the row's name and date range on each call, so every test that opens the phase also
     * checks the list.
     */
    private ProjectPhaseInfoActivity openPhase() {
        // no screen a project member reaches opens it: ProjectInfoActivity's tool grid shows only without "more", from a search result of a project not joined
        ProjectProgressActivity progress = (ProjectProgressActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectProgressActivity.class)
                .putExtra("ProjectId", project.getId()));
        ListView phases = progress.findViewById(R.id.lv_phase_trees);
        // Waits for a drawn child as well as the adapter count, so that getChildAt(0) is a
        // laid-out row.
        host.waitUntil(() -> phases.getAdapter().getCount() == 1 && phases.getChildCount() == 1, 10000);
        View row = phases.getChildAt(0);
        assertEquals("Demolition", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row shows the begin and end dates joined by "~".
        assertEquals("2030-03-01~2030-03-20", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        Host.tap(row.findViewById(R.id.tv_name));
        return host.waitFor(ProjectPhaseInfoActivity.class);
    }

    @Test
    public void editsThePlannedEndAndFinishesThePhase() throws Exception {
        ProjectPhaseInfoActivity phase = openPhase();
        Host.tap(phase, R.id.rlt_edit_phase_planenddate);
        // pickDate takes a 1-based month and passes month - 1 to the DatePicker, so 3 is March;
        // hour and minute are used only if the dialog has a time picker.
        ModuleFixture.pickDate(2030, 3, 25, 0, 0);
        // The detail shows the new end at once, before anything is saved.
        assertEquals("2030-03-25", ModuleFixture.text(phase.getWindow().getDecorView(), R.id.tv_phase_planenddate));
        Host.tap(phase, R.id.tv_phase_finish_action);
        TextView state = phase.findViewById(R.id.tv_phase_state);
        // Finishing hides the finish action; the wait ends on that, and the state text is read
        // afterwards.
        host.waitUntil(() -> phase.findViewById(R.id.tv_phase_finish_action).getVisibility() == View.GONE, 10000);
        assertEquals(phase.getString(R.string.edit_phase_state_finish), state.getText().toString());

        JSONObject saved = ((JSONArray) ModuleFixture.call(host, "PJProjectPhaseService/getProjectPhaseList",
                new JSONObject().put("projectId", project.getId()).put("conditions", ""))).getJSONObject(0);
        // The stored state is 3 after finishing, where setUp wrote 1.
        assertEquals(3, saved.getInt("State"));
        // The service returns dates as "@Date@" followed by epoch milliseconds; the prefix is
        // stripped and the day is formatted in the default time zone for comparison.
        assertEquals("2030-03-25", new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                new java.util.Date(Long.parseLong(saved.getString("PlanEndDate").replace("@Date@", "")))));
    }

    @Test
    public void keepsTheActualBeginWhenReplanningAPhaseInProgress() throws Exception {
        // setUp did not keep the created phase, so its Id is read back from the phase list.
        String id = ((JSONArray) ModuleFixture.call(host, "PJProjectPhaseService/getProjectPhaseList",
                new JSONObject().put("projectId", project.getId()).put("conditions", ""))).getJSONObject(0).getString("Id");
        // Marks the phase in progress (State 2) with an actual begin date before the screens open
        // it.
        ModuleFixture.call(host, "PJProjectPhaseService/modifyProjectPhase", new JSONObject().put("projectId", project.getId())
                .put("row", new JSONObject().put("Id", id).put("State", 2).put("ActualBeginDate", "2030-03-01")));
        ProjectPhaseInfoActivity phase = openPhase();
        Host.tap(phase, R.id.rlt_edit_phase_planenddate);
        ModuleFixture.pickDate(2030, 3, 25, 0, 0);
        // Saving returns to the progress list, whose row then shows the new range.
        Host.tap(phase, R.id.btn_save);

        ListView phases = host.waitFor(ProjectProgressActivity.class).findViewById(R.id.lv_phase_trees);
        // The row's date view is taken once and polled until its text ends with the new end.
        TextView date = Host.row(phases, 0).findViewById(R.id.tv_date);
        host.waitUntil(() -> date.getText().toString().endsWith("~2030-03-25"), 10000);
        assertEquals("2030-03-01~2030-03-25", date.getText().toString());
    }

    @Test
    public void refusesAnEndBeforeTheBeginning() {
        ProjectPhaseInfoActivity phase = openPhase();
        Host.tap(phase, R.id.rlt_edit_phase_planenddate);
        // February 1 comes before the planned begin of March 1, so the choice is refused with a
        // toast and the end stays at March 20.
        ModuleFixture.pickDate(2030, 2, 1, 0, 0);
        assertEquals(phase.getString(R.string.time_rong), ShadowToast.getTextOfLatestToast());
        assertEquals("2030-03-20", ModuleFixture.text(phase.getWindow().getDecorView(), R.id.tv_phase_planenddate));
    }

    @Test
    public void listsThePaymentPlanAndWhatWasPaid() throws Exception {
        // Two payments, each with a planned total of 5000: "Final" with PayState 0 and "Deposit"
        // with PayState 1.
        for (int paid = 0; paid <= 1; paid++) {
            ModuleFixture.call(host, "PJProjectPayService/createProjectPay", new JSONObject().put("projectId", project.getId())
                    .put("row", new JSONObject().put("ProjectId", project.getId()).put("Title", paid == 1 ? "Deposit" : "Final").put("PayState", paid)
                    .put("PlanPayDate", "@Date@1900000000000").put("RealPayDate", "@Date@1900000000000").put("PlanPayTotal", 5000)));
        }
        // The pay screen is started without extras, so it takes the project from the saved
        // selection.
        ModuleFixture.select(project);
        // no screen of the app opens it
        ProjectPayItemActivity pay = (ProjectPayItemActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectPayItemActivity.class));
        // each list has one more row, its total
        ListView plan = pay.findViewById(R.id.lv_plan_pay_items), real = pay.findViewById(R.id.lv_real_pay_items);
        // The plan lists both payments and a total row, 2 + 1; the paid list holds only the
        // PayState 1 payment and its total, 1 + 1.
        host.waitUntil(() -> plan.getAdapter().getCount() == 2 + 1, 10000);
        assertEquals(1 + 1, real.getAdapter().getCount());
    }
}
