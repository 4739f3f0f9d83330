/*
 * Robolectric tests that drive a project's reminder screens through a Host logged in with one
 * newly created, selected project. The reminder list is started directly; Add opens the editor,
 * saving finishes the editor, and the test waits for the list to show the saved row. The helpers
 * chain in that order: addReminder and editTheOnlyReminder need the list that openReminders
 * returned. The alarm test reads the time scheduled on AlarmManager and fires it to reach the
 * alarm dialog, while the other tests check the no-alarm case and edits shown on the reminder
 * info.
 */
package com.cytenor.anterroom.project;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.activity.AlarmAlertActivity;
import com.cytenor.anterroom.project.activity.EditRemindActivity;
import com.cytenor.anterroom.project.activity.ProjectRemindActivity;
import com.cytenor.anterroom.project.activity.ProjectRemindInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A personal (all-day) reminder with an alarm: saved, listed, scheduled, and the alarm dialog when it rings.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindJobTest {
    /**
     * Built anew in setUp and stopped in tearDown, so no reminders or alarms carry over between
     * tests.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Login comes first because the project below is created through this same host.
        host.loginAs("13900139031", "secret1");
        ModuleFixture.select(ModuleFixture.createProject(host, "Garden house"));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The reminder list, started directly: no screen of the app opens it. */
    private ProjectRemindActivity openReminders() {
        return (ProjectRemindActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectRemindActivity.class));
    }

    /** Add on the reminder list, and the title typed on the editor it opens. */
    private EditRemindActivity addReminder(ProjectRemindActivity reminds, String title) {
        // The add action is found by its label text, not by a view id.
        Host.tap(reminds, reminds.getString(R.string.project_action_add));
        EditRemindActivity edit = host.waitFor(EditRemindActivity.class);
        ((EditText) edit.findViewById(R.id.et_remind_title)).setText(title);
        return edit;
    }

    /** The one reminder on the list, opened, and the edit button on its info: the editor that opens. */
    private EditRemindActivity editTheOnlyReminder(ProjectRemindActivity reminds) {
        ListView list = reminds.findViewById(R.id.lv_reminds);
        // The adapter count includes header views, so they are subtracted; with one header and one
        // reminder the count is 2 and 2 - 1 == 1.
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000);
        // The first reminder row sits right after the headers, so its position is the header
        // count.
        Host.tap(Host.row(list, list.getHeaderViewsCount()));
        Host.tap(host.waitFor(ProjectRemindInfoActivity.class), R.id.btn_edit);
        return host.waitFor(EditRemindActivity.class);
    }

    @Test
    public void savesAReminderWhoseAlarmRings() throws Exception {
        ProjectRemindActivity reminds = openReminders();
        EditRemindActivity edit = addReminder(reminds, "Inspect the wiring");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Host.tap(edit, R.id.rlt_edit_remind_start);
        // Calendar.MONTH starts at 0 while pickDate takes the month as shown, hence + 1; for
        // example, March is 2 in Calendar and is passed as 3. Hour and minute are 0 because the
        // reminder is all-day.
        ModuleFixture.pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH), 0, 0);
        // The start field shows only the date, so it is compared against the same yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), ModuleFixture.text(edit.getWindow().getDecorView(), R.id.tv_remind_start));
        Host.tap(edit, R.id.rlt_edit_remind);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = choose.findViewById(R.id.reminders);
        // The first choice row may lie outside the dialog's visible area, so it is scrolled into
        // view before the tap.
        Host.tap(Host.scrolledTo(Host.row(choices, 0)));
        Host.tap(choose.getButton(AlertDialog.BUTTON_POSITIVE));
        TextView remind = edit.findViewById(R.id.tv_remind);
        // The label changes only after the dialog is confirmed, so the test waits for it instead
        // of reading it at once.
        host.waitUntil(() -> edit.getString(R.string.reminder_day).equals(remind.getText().toString()), 5000);
        Host.tap(edit, edit.getString(R.string.project_action_save));
        host.waitUntil(edit::isFinishing, 10000);
        ListView list = reminds.findViewById(R.id.lv_reminds);
        // The saved reminder must appear as the only row before the scheduled alarm is read.
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) edit.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The expected ring time is 09:00:00.000 on the chosen day. Second and millisecond must be
        // cleared because getInstance carried the current time: a pick made at 14:37:12.345 still
        // expects exactly 09:00:00.000.
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), alarm.triggerAtTime);
        // Sending the alarm's PendingIntent stands in for the alarm going off, and it should start
        // AlarmAlertActivity.
        alarm.operation.send();
        AlarmAlertActivity ring = host.waitFor(AlarmAlertActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must show the reminder's own title.
        assertEquals("Inspect the wiring", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Host.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the dialog closes the alarm screen as well.
        host.waitUntil(ring::isFinishing, 5000);
    }

    @Test
    public void aReminderWithNoAlarmTickedSavesWithoutOne() throws Exception {
        ProjectRemindActivity reminds = openReminders();
        EditRemindActivity edit = addReminder(reminds, "Order the tiles");
        Host.tap(edit, R.id.rlt_edit_remind);
        // Confirming without ticking any choice must leave the label at reminder_no.
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(edit.getString(R.string.reminder_no), ((TextView) edit.findViewById(R.id.tv_remind)).getText().toString());
        Host.tap(edit, edit.getString(R.string.project_action_save));
        host.waitUntil(edit::isFinishing, 10000);
        ListView list = reminds.findViewById(R.id.lv_reminds);
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000);
        // With no alarm chosen, saving must schedule nothing on AlarmManager.
        assertNull(shadowOf((AlarmManager) edit.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void anEditedStartDateShowsOnTheReminderInfo() throws Exception {
        ProjectRemindActivity reminds = openReminders();
        EditRemindActivity add = addReminder(reminds, "Paint the fence");
        // Saved with the default start date, so that the edit below has a date to change.
        Host.tap(add, add.getString(R.string.project_action_save));
        host.waitUntil(add::isFinishing, 10000);
        EditRemindActivity edit = editTheOnlyReminder(reminds);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        Host.tap(edit, R.id.rlt_edit_remind_start);
        ModuleFixture.pickDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH), 0, 0);
        Host.tap(edit, edit.getString(R.string.project_action_save));
        host.waitUntil(edit::isFinishing, 10000);
        // When the editor finishes, the info screen it was opened from is the one checked.
        ProjectRemindInfoActivity info = host.waitFor(ProjectRemindInfoActivity.class);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(later.getTime()), ModuleFixture.text(info.getWindow().getDecorView(), R.id.tv_start));
    }

    @Test
    public void editsAReminderWhoseReadersAreAWhiteList() throws Exception {
        // written on my other phone, for a white list of readers
        String day = "@Date@" + (System.currentTimeMillis() + 86400000L);
        // The reminder is created through the fixture on the first project rather than through the
        // screens, so it is the only row on the list. The day value is now plus 86,400,000 ms, one
        // day ahead, and is used as both start and end.
        ModuleFixture.addItem(host, "PJProjectReminderService", "createProjectReminder", GlobalData.getInstace().projectInfos.get(0).getId(),
                new JSONObject().put("Title", "Check the roof").put("AllDayEvent", 1).put("StartDate", day).put("EndDate", day).put("Reminder", "0").put("ReadAuthority", 3));
        ProjectRemindActivity reminds = openReminders();
        EditRemindActivity edit = editTheOnlyReminder(reminds);
        ((EditText) edit.findViewById(R.id.et_remind_title)).setText("Check the roof and gutters");
        Host.tap(edit, edit.getString(R.string.project_action_save));
        host.waitUntil(edit::isFinishing, 10000);
        ProjectRemindInfoActivity info = host.waitFor(ProjectRemindInfoActivity.class);
        // The info screen may refresh after it resumes, so the test waits for the new title rather
        // than reading it once.
        host.waitUntil(() -> "Check the roof and gutters".equals(ModuleFixture.text(info.getWindow().getDecorView(), R.id.et_remind_title)), 10000);
    }
}
