/*
 * Robolectric tests for creating a project from the main screen's plus menu, and for the project
 * information screen's rename, follow and quit. Each test gets a fresh Host. openInfo creates the
 * project through an OtherPhone owner, logs in as the given phone (owner or member), and opens the
 * information screen from the project's home page. After each UI action a test polls GlobalData,
 * then checks the server with a call as owner or member.
 */
package com.cytenor.anterroom.project;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a project, edit its information, follow it, quit it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSetupJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void createsAProjectFromThePlusMenu() throws Exception {
        // loginAs returns the main screen, which is later compared with the screen on top.
        MainActivity main = host.loginAs("13800138101", "secret1");
        Host.tap(main, R.id.img_main_add);
        // The plus menu is a PopupWindow, found through the shadow of the Robolectric application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.tap(menu.getContentView().findViewById(R.id.rlt_create_project));
        CreateProjectRePairActivity create = host.waitFor(CreateProjectRePairActivity.class);
        ((EditText) create.findViewById(R.id.project_name)).setText("Riverside villa");
        ((EditText) create.findViewById(R.id.project_area)).setText("120");
        // The save button is found by its text rather than by id.
        Host.tap(create, create.getString(R.string.contacts_save));
        // Waits for the screen to close and for the cache to hold a project with its two starting
        // groups; index 0 is taken as the new project because this user has no other.
        host.waitUntil(() -> create.isFinishing() && !GlobalData.getInstace().projectInfos.isEmpty()
                && GlobalData.getInstace().projectInfos.get(0).subProjectInfos.size() == 2, 10000);
        ProjectInfo project = GlobalData.getInstace().projectInfos.get(0);
        assertEquals("Riverside villa", project.getName());
        assertEquals(GlobalData.getInstace().user.getId(), project.getManagerUserId());
        // After saving, the user is back on the same MainActivity instance.
        assertTrue(host.current() == main);
    }

    /** The owner's project: its home page, from the project list, and there "more" opens its information. */
    private ProjectInfoActivity openInfo(OtherPhone owner, String phone, OtherPhone... members) throws Exception {
        // The phone picks who logs in, so a member test can open the same project's information as
        // a member.
        owner.createProject("Lakeside flat", members);
        host.logIn(phone, OtherPhone.PASSWORD);
        ProjectHomePageActivity home = host.projectHome("Lakeside flat");
        Host.tap(home, R.id.img_more);
        return host.waitFor(ProjectInfoActivity.class);
    }

    /** Taps the information row with this label. */
    private static void clickItem(ProjectInfoActivity info, int label) {
        String key = info.getString(label);
        ListView rows = info.findViewById(R.id.lv_groupinfo);
        // Items are cast to HashMap without a check, so every item of this list must be a map.
        View row = ModuleFixture.row(rows, item -> ((HashMap<?, ?>) item).containsKey(key));
        if (row == null) throw new AssertionError("no item " + key);
        Host.tap(Host.scrolledTo(row));
    }

    @Test
    public void ownerRenamesTheProject() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        ProjectInfoActivity info = openInfo(owner, "13800138102");
        clickItem(info, R.string.project_name);
        EditGroupActivity edit = host.waitFor(EditGroupActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText("Lakeside penthouse");
        Host.tap(edit, R.id.btn_save);
        // The project id is read from the screen's group info after the edit.
        String id = info.getGroupInfo().getId();
        host.waitUntil(() -> "Lakeside penthouse".equals(GlobalData.getInstace().getProject(id).getName()), 10000);
        JSONArray mine = (JSONArray) owner.call("ProjectService/getProjects", new JSONObject());
        assertEquals("Lakeside penthouse", mine.getJSONObject(0).getString("Name"));
    }

    @Test
    public void followsTheProject() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        ProjectInfoActivity info = openInfo(owner, "13800138102");
        String id = info.getGroupInfo().getId();
        // A new project starts unfollowed, with Attention 0.
        assertEquals(0, GlobalData.getInstace().getProject(id).getAttention());
        clickItem(info, R.string.show_hide);
        // Row 1 of the follow dialog's list sets Attention to 1.
        Host.tap(Host.scrolledTo(Host.row(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1)));
        host.waitUntil(() -> GlobalData.getInstace().getProject(id).getAttention() == 1, 10000);
        JSONArray mine = (JSONArray) owner.call("ProjectService/getProjects", new JSONObject());
        assertEquals(1, mine.getJSONObject(0).getInt("Attention"));
    }

    @Test
    public void memberQuitsTheProject() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13800138102");
        OtherPhone member = new OtherPhone(host, "13800138103");
        ProjectInfoActivity info = openInfo(owner, "13800138103", member);
        String id = info.getGroupInfo().getId();
        Host.tap(info, R.id.btn_more);
        // The first child of the sheet that the more button opens is expected to be the leave
        // option for a member.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        TextView leave = (TextView) sheet.getChildAt(0);
        assertEquals(info.getString(R.string.left_project), leave.getText().toString());
        Host.tap(leave);
        // Quitting needs the alert's positive button as confirmation.
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // A quit is complete once the info screen closes and the project is gone from the cache.
        host.waitUntil(() -> info.isFinishing() && GlobalData.getInstace().getProject(id) == null, 10000);
        JSONArray theirs = (JSONArray) member.call("ProjectService/getProjects", new JSONObject());
        assertEquals(0, theirs.length());
    }
}
