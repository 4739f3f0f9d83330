package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1 create a project, P2 edit its information, P3 follow it, P5 quit it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSetupJobTest {
    private Host host;
    private ProjectJobWorld world;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        world = new ProjectJobWorld(host);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void createsAProjectFromThePlusMenu() throws Exception {
        MainActivity main = host.loginAs("13800138101", "secret1");
        main.findViewById(R.id.img_main_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rlt_create_project).performClick();
        CreateProjectRePairActivity create = host.waitFor(CreateProjectRePairActivity.class);
        ((EditText) create.findViewById(R.id.project_name)).setText("Riverside villa");
        ((EditText) create.findViewById(R.id.project_area)).setText("120");
        create.onSave(null);
        host.waitUntil(() -> create.isFinishing() && !GlobalData.getInstace().projectInfos.isEmpty()
                && GlobalData.getInstace().projectInfos.get(0).subProjectInfos.size() == 2, 10000);
        ProjectInfo project = GlobalData.getInstace().projectInfos.get(0);
        assertEquals("Riverside villa", project.getName());
        assertEquals(GlobalData.getInstace().user.getId(), project.getManagerUserId());
        assertTrue(host.current() == main);
    }

    /** The owner's project, as the project home page opens its information ("more info"). */
    private ProjectInfoActivity openInfo(String[] owner, String phone, String[]... members) throws Exception {
        String id = world.project(owner, "Lakeside flat", members);
        world.logIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", GlobalData.getInstace().getProject(id));
        bd.putBoolean("more", true);
        intent.putExtra("bd", bd);
        return (ProjectInfoActivity) host.start(intent);
    }

    private static void clickItem(ProjectInfoActivity info, int label) {
        String key = info.getString(label);
        for (int i = 0; i < info.getMaps().size(); i++) {
            if (info.getMaps().get(i).containsKey(key)) {
                info.onGroupInfoItemClick(i);
                return;
            }
        }
        throw new AssertionError("no item " + key);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void ownerRenamesTheProject() throws Exception {
        String[] owner = world.phone("13800138102");
        ProjectInfoActivity info = openInfo(owner, "13800138102");
        clickItem(info, R.string.project_name);
        EditGroupActivity edit = host.waitFor(EditGroupActivity.class);
        ((EditText) edit.findViewById(R.id.edit_value)).setText("Lakeside penthouse");
        edit.findViewById(R.id.btn_save).performClick();
        returnResult(info, edit);
        String id = info.getGroupInfo().getId();
        host.waitUntil(() -> "Lakeside penthouse".equals(GlobalData.getInstace().getProject(id).getName()), 10000);
        JSONArray mine = (JSONArray) world.post("ProjectService/getProjects", ProjectJobWorld.auth(owner));
        assertEquals("Lakeside penthouse", mine.getJSONObject(0).getString("Name"));
    }

    @Test
    public void followsTheProject() throws Exception {
        String[] owner = world.phone("13800138102");
        ProjectInfoActivity info = openInfo(owner, "13800138102");
        String id = info.getGroupInfo().getId();
        assertEquals(0, GlobalData.getInstace().getProject(id).getAttention());
        clickItem(info, R.string.show_hide);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.waitUntil(() -> GlobalData.getInstace().getProject(id).getAttention() == 1, 10000);
        JSONArray mine = (JSONArray) world.post("ProjectService/getProjects", ProjectJobWorld.auth(owner));
        assertEquals(1, mine.getJSONObject(0).getInt("Attention"));
    }

    @Test
    public void memberQuitsTheProject() throws Exception {
        String[] owner = world.phone("13800138102");
        String[] member = world.phone("13800138103");
        ProjectInfoActivity info = openInfo(owner, "13800138103", member);
        String id = info.getGroupInfo().getId();
        info.more(null);
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        TextView leave = (TextView) sheet.getChildAt(0);
        assertEquals(info.getString(R.string.left_project), leave.getText().toString());
        leave.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitUntil(() -> info.isFinishing() && GlobalData.getInstace().getProject(id) == null, 10000);
        JSONArray theirs = (JSONArray) world.post("ProjectService/getProjects", ProjectJobWorld.auth(member));
        assertEquals(0, theirs.length());
    }
}
