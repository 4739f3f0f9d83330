/*
 * Runs a project's task and calendar screens against backend data. Each test logs in as its own
 * user and often sets up that data through direct backend calls rather than through the screens.
 * The OtherPhone accounts both create projects and call the backend, so a test can check what the
 * app saved as well as what it shows. openTasks stores the project id before starting the task
 * list, and dotted reads the calendar's pages to find which days carry a mark.
 */
package com.cytenor.anterroom.project;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.activity.ProjectMemberActivity;
import com.cytenor.anterroom.project.activity.ProjectScheduleActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectScheduleAdapter;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.view.CalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * Assign a task and track its acceptance and completion; the project calendar, from the first page. The task
 * list is the ProjectTask tool of the project information screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {
    private Host host;

    /**
     * Only the Host is made here, because each test logs in as its own user once its accounts and
     * project exist.
     */
    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The project's task list (the ProjectTask tool). */
    private ProjectScheduleActivity openTasks(String projectId) {
        // The Intent carries no extras, so the project is named only through the ProjectId entry
        // saved here before the activity starts.
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
        // no screen a project member reaches opens it: ProjectInfoActivity's tool grid shows only without "more", from a search result of a project not joined
        return (ProjectScheduleActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectScheduleActivity.class));
    }

    @Test
    public void assignsATaskToAMember() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13900139021"), member = new OtherPhone(host, "13900139022");
        String projectId = owner.createProject("Lakeside office", member);
        host.logIn(owner.phone, OtherPhone.PASSWORD);
        ProjectScheduleActivity tasks = openTasks(projectId);
        Host.tap(tasks, tasks.getString(R.string.project_action_add));
        EditScheduleActivity edit = host.waitFor(EditScheduleActivity.class);
        ((EditText) edit.findViewById(R.id.edit_schedule_title)).setText("Order the tiles");
        Host.tap(edit, R.id.rlt_edit_schedule_select_plandate);
        // A task carries a time: the picked 10:00 shows beside the day, unlike a reminder's
        // all-day start.
        ModuleFixture.pickDate(2030, 5, 6, 10, 0);
        assertEquals("2030-05-06 10:00", ModuleFixture.text(edit.getWindow().getDecorView(), R.id.tv_plandate));
        Host.tap(edit, R.id.rlt_edit_memo_more);
        assertEquals("2030-05-06 10:00", ModuleFixture.text(edit.getWindow().getDecorView(), R.id.tv_plandate));  // kept by "More"
        Host.tap(edit, R.id.rlt_edit_schedule_select_responsible);
        ProjectMemberActivity members = host.waitFor(ProjectMemberActivity.class);
        ListView lv = members.findViewById(R.id.lv_members);
        // Picks the member's row by the MemberInfo the list holds rather than by its position, so
        // the list's order does not matter.
        Host.tap(Host.scrolledTo(ModuleFixture.row(lv, m -> member.id.equals(((MemberInfo) m).getUserId()))));
        // Picking a member closes the member list and hands the choice back to the editor.
        host.waitUntil(members::isFinishing, 5000);
        Host.tap(edit, R.id.btn_save);
        host.waitUntil(edit::isFinishing, 10000);

        // Reads the tasks back from the backend as the owner. With empty conditions the project's
        // whole task list comes back, and this is its only task, hence index 0.
        JSONObject task = ((JSONArray) owner.call("PJProjectScheduleService/getProjectSchedulesList",
                new JSONObject().put("projectId", projectId).put("conditions", ""))).getJSONObject(0);
        assertEquals("Order the tiles", task.getString("Title"));
        assertEquals(member.id, task.getString("ResponsibleUserId"));
        ListView list = tasks.findViewById(R.id.lv_tasks);
        // The open list must show the task as well. It is found by title among the rows whose item
        // is a ProjectScheduleInfo, and the instanceof test skips any other rows.
        host.waitUntil(() -> ModuleFixture.row(list, t -> t instanceof ProjectScheduleInfo && "Order the tiles".equals(((ProjectScheduleInfo) t).getTitle())) != null, 10000);

        // the next task in the project starts with the responsible member picked before
        Host.tap(tasks, tasks.getString(R.string.project_action_add));
        // Opening More shows the responsible field, which should already name the member chosen
        // for the previous task.
        EditScheduleActivity next = host.waitFor(EditScheduleActivity.class);
        Host.tap(next, R.id.rlt_edit_memo_more);
        assertEquals(member.phone, ModuleFixture.text(next.getWindow().getDecorView(), R.id.tv_Responsible));
    }

    @Test
    public void memberAcceptsThenFinishesTheirTask() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13900139021"), member = new OtherPhone(host, "13900139022");
        String projectId = owner.createProject("Lakeside office", member);
        String taskId = ((JSONArray) owner.call("PJProjectScheduleService/createProjectSchedule", new JSONObject().put("projectId", projectId)
                .put("row", new JSONObject().put("ProjectId", projectId).put("ProjectGroupId", owner.workGroupId).put("Title", "Order the tiles")
                        .put("PlanDate", "@Date@1904000000000").put("ResponsibleUserId", member.id)))).getJSONObject(0).getString("Id");
        host.logIn(member.phone, OtherPhone.PASSWORD);
        ProjectScheduleActivity tasks = openTasks(projectId);
        ListView list = tasks.findViewById(R.id.lv_tasks);
        // A one-element array holds the row because the lambda below can write into an effectively
        // final array but cannot rebind a local variable.
        View[] row = {null};
        host.waitUntil(() -> (row[0] = ModuleFixture.row(list, t -> t instanceof ProjectScheduleInfo && taskId.equals(((ProjectScheduleInfo) t).getId()))) != null, 10000);
        // The row's detail part opens the task in the editor.
        Host.tap(row[0].findViewById(R.id.llt_go_detail));
        EditScheduleActivity open = host.waitFor(EditScheduleActivity.class);
        TextView accept = open.findViewById(R.id.tv_accept_title), finish = open.findViewById(R.id.tv_finish_title);
        // Before any action, the two labels show the accept_title and finish_title texts.
        assertEquals(open.getString(R.string.accept_title), accept.getText().toString());
        assertEquals(open.getString(R.string.finish_title), finish.getText().toString());
        Host.tap(open, R.id.accept_llt);
        // The finish is tapped only after the accept label has changed to the no_accept text, so
        // the two steps reach the backend in order.
        host.waitUntil(() -> open.getString(R.string.no_accept).equals(accept.getText().toString()), 10000);
        Host.tap(open, R.id.finish_llt);
        host.waitUntil(() -> open.getString(R.string.no_finish_title).equals(finish.getText().toString()), 10000);

        // Reads the task back as the owner: Accept 1 and State 1 record the two steps the member
        // took.
        JSONObject task = ((JSONArray) owner.call("PJProjectScheduleService/getProjectScheduleInfo",
                new JSONObject().put("projectId", projectId).put("id", taskId))).getJSONObject(0);
        assertEquals(1, task.getInt("Accept"));
        assertEquals(1, task.getInt("State"));
    }

    @Test
    public void calendarDotsTheDaysWithTasksAndListsTodays() throws Exception {
        host.loginAs("13900139023", "secret1");
        ProjectInfo project = ModuleFixture.createProject(host, "Lakeside office");
        // The task's PlanDate is now and its responsible user is the logged-in user, so it falls
        // on today and is listed for that user.
        ModuleFixture.addItem(host, "PJProjectScheduleService", "createProjectSchedule", project.getId(), new JSONObject()
                .put("ProjectId", project.getId()).put("Title", "Site meeting").put("PlanDate", "@Date@" + System.currentTimeMillis())
                .put("ResponsibleUserId", GlobalData.getInstace().user.getId()));
        MainActivity main = host.waitFor(MainActivity.class);
        Host.tap(main, R.id.tv_schedule);
        ProjectCalendarActivity calendar = host.waitFor(ProjectCalendarActivity.class);
        RecyclerView list = calendar.projectMemoFragment.lv_Modules;
        // The list under the calendar holds today's tasks, and this project's single task makes
        // the count 1.
        host.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals("Site meeting", ((RecycleProjectScheduleAdapter) list.getAdapter()).getItem(0).getTitle());

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // dotted joins every dotted day of every page with no separator. Equality with a single
        // date therefore means exactly one day on the loaded pages carries a dot, since a second
        // dot would add ten more characters.
        host.waitUntil(() -> dotted(calendar).equals(today), 10000);
    }

    /** The days of the shown month that carry a dot. */
    private static String dotted(ProjectCalendarActivity calendar) {
        // Walks the pager's child views rather than its adapter, so only the pages it holds count.
        // A ViewPager keeps the pages beside the shown one as children as well.
        StringBuilder days = new StringBuilder();
        ViewPager pager = calendar.findViewById(R.id.vp_calender);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Children that are not CalendarView are skipped.
            if (!(pager.getChildAt(i) instanceof CalendarView)) continue;
            for (DateBean bean : ((CalendarView) pager.getChildAt(i)).getCalendarAdapter().getDateBeans()) {
                // A DateBean whose tag is set is a day with a dot, and each such day is appended
                // in yyyy-MM-dd form.
                if (bean.getTag()) days.append(new SimpleDateFormat("yyyy-MM-dd").format(bean.getDate()));
            }
        }
        return days.toString();
    }
}
