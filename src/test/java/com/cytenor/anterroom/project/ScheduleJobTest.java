package com.cytenor.anterroom.project;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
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
import static org.robolectric.Shadows.shadowOf;

/** P14 assign a task and track its acceptance and completion; P15 the project calendar. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {
    private Host host;
    private ProjectInfo project;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139021", "secret1");
        project = ModuleFixture.createProject(host, "Lakeside office");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void assignsATaskThenAcceptsAndFinishesIt() throws Exception {
        ProjectScheduleActivity tasks = (ProjectScheduleActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectScheduleActivity.class));
        tasks.add(null);
        EditScheduleActivity edit = host.waitFor(EditScheduleActivity.class);
        ((EditText) edit.findViewById(R.id.edit_schedule_title)).setText("Order the tiles");
        ((TextView) edit.findViewById(R.id.tv_plandate)).setText("2030-05-06 10:00");
        edit.findViewById(R.id.rlt_edit_schedule_select_responsible).performClick();
        ProjectMemberActivity members = host.waitFor(ProjectMemberActivity.class);
        ListView lv = members.findViewById(R.id.lv_members);
        lv.performItemClick(null, 0, 0);
        host.waitUntil(members::isFinishing, 5000);
        edit.save(null);
        host.waitUntil(edit::isFinishing, 10000);

        JSONObject task = ((JSONArray) ModuleFixture.call(host, "PJProjectScheduleService/getProjectSchedulesList",
                new JSONObject().put("projectId", project.getId()).put("conditions", ""))).getJSONObject(0);
        assertEquals("Order the tiles", task.getString("Title"));
        assertEquals(GlobalData.getInstace().user.getId(), task.getString("ResponsibleUserId"));

        ProjectScheduleInfo info = (ProjectScheduleInfo) shadowOf(edit).getResultIntent().getSerializableExtra("scheduleinfo");
        EditScheduleActivity open = (EditScheduleActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), EditScheduleActivity.class)
                .putExtra("projectshowtype", 5).putExtra("scheduleinfo", info));
        TextView accept = open.findViewById(R.id.tv_accept_title), finish = open.findViewById(R.id.tv_finish_title);
        assertEquals(open.getString(R.string.accept_title), accept.getText().toString());
        assertEquals(open.getString(R.string.finish_title), finish.getText().toString());
        open.findViewById(R.id.accept_llt).performClick();
        host.waitUntil(() -> open.getString(R.string.no_accept).equals(accept.getText().toString()), 10000);
        open.findViewById(R.id.finish_llt).performClick();
        host.waitUntil(() -> open.getString(R.string.no_finish_title).equals(finish.getText().toString()), 10000);

        task = ((JSONArray) ModuleFixture.call(host, "PJProjectScheduleService/getProjectScheduleInfo",
                new JSONObject().put("projectId", project.getId()).put("id", info.getId()))).getJSONObject(0);
        assertEquals(1, task.getInt("Accept"));
        assertEquals(1, task.getInt("State"));
    }

    @Test
    public void calendarDotsTheDaysWithTasksAndListsTodays() throws Exception {
        ModuleFixture.addItem(host, "PJProjectScheduleService", "createProjectSchedule", project.getId(), new JSONObject()
                .put("ProjectId", project.getId()).put("Title", "Site meeting").put("PlanDate", "@Date@" + System.currentTimeMillis())
                .put("ResponsibleUserId", GlobalData.getInstace().user.getId()));
        ProjectCalendarActivity calendar = (ProjectCalendarActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectCalendarActivity.class));
        RecyclerView list = calendar.projectMemoFragment.lv_Modules;
        host.waitUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals("Site meeting", ((RecycleProjectScheduleAdapter) list.getAdapter()).getItem(0).getTitle());

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        host.waitUntil(() -> dotted(calendar).equals(today), 10000);
    }

    /** The days of the shown month that carry a dot. */
    private static String dotted(ProjectCalendarActivity calendar) {
        StringBuilder days = new StringBuilder();
        ViewPager pager = calendar.findViewById(R.id.vp_calender);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (!(pager.getChildAt(i) instanceof CalendarView)) continue;
            for (DateBean bean : ((CalendarView) pager.getChildAt(i)).getCalendarAdapter().getDateBeans()) {
                if (bean.getTag()) days.append(new SimpleDateFormat("yyyy-MM-dd").format(bean.getDate()));
            }
        }
        return days.toString();
    }
}
