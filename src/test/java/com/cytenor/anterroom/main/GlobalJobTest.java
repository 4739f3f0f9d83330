package com.cytenor.anterroom.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.NewMsgListActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.FirstPageFragment;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.tencent.TIMConversationType;

import android.support.v7.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The tab badges, the "+" menu, unread module reminders, a socket push from another user. */
@RunWith(RobolectricTestRunner.class)
public class GlobalJobTest {
    private Host host;
    private OtherPhone me, other;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        me = new OtherPhone(host, "13900000001");
        other = new OtherPhone(host, "13900000002");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void plusMenuWritesAMemoInTheFollowedProject() throws Exception {
        String villa = other.createProject("Lakeside villa", me);
        // Following the villa makes it the project the "+" menu works on.
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", villa).put("attention", 1));
        MainActivity main = host.logIn("13900000001", "secret1");
        Host.plus(main, R.id.rlt_edit_memo);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With a followed project, the menu also shows the supervision item.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rlt_edit_supervision).getVisibility());
        host.waitFor(EditMemoActivity.class);
        // The memo editor reads its project from the "ProjectId" preference, which must be the
        // followed project.
        assertEquals(villa, SharedPreferencesHelper.getInstance().getData("ProjectId", ""));
    }

    @Test
    public void unreadRemindersAreListedThenCleared() throws Exception {
        other.writeMemo(other.createProject("Lakeside villa", me), "Tiling done");
        MainActivity main = host.logIn("13900000001", "secret1");
        View bar = ProjectsJobTest.fragment(main, FirstPageFragment.class).getView().findViewById(R.id.black_board_new_message_llt);
        host.waitUntil(() -> bar.getVisibility() == View.VISIBLE, 10000);
        // The text is the unread count followed by the "more new messages" string, so one memo
        // gives "1" plus that string.
        assertEquals("1" + main.getString(R.string.more_new_msg), ((TextView) bar.findViewById(R.id.black_board_new_message_text)).getText().toString());
        Host.tap(bar);
        NewMsgListActivity list = host.waitFor(NewMsgListActivity.class);
        RecyclerView items = list.findViewById(R.id.rv_new_msg);
        host.waitUntil(() -> items.getAdapter().getItemCount() >= 1, 10000);
        // Opening the list clears the reminders on the server, and the count is polled until it
        // reaches 0.
        host.waitUntil(() -> {
            try {
                return Integer.valueOf(0).equals(me.call("PJReadingReminderService/getReadingReminderCount", new JSONObject()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
        list.onBackPressed();
        // The bar hides only after a pull-to-refresh, not on returning to home.
        Host.pullDown(ProjectsJobTest.fragment(main, FirstPageFragment.class).getView().findViewById(R.id.pull_to_refreshview));
        host.waitUntil(() -> bar.getVisibility() == View.GONE, 10000);
    }

    /** The projects the list on the screen shows. */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        // Only rows laid out as child views are read, so a name counts only when it is actually on
        // the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getPositionForView(list.getChildAt(i)));
            if (item instanceof ProjectInfo) names.add(((ProjectInfo) item).getName());
        }
        return names;
    }

    @Test
    public void aProjectIAmAddedToComesToMyProjectListAsItIsShown() throws Exception {
        other.createProject("Beta flat", me);
        MainActivity main = host.logIn("13900000001", "secret1");
        Host.tap(main, R.id.rlt_tab_project);
        Host.plus(main, R.id.rlt_more_project);
        ListView list = host.waitFor(ProjectActivity.class).findViewById(R.id.attention_projects);
        host.waitUntil(() -> shown(list).contains("Beta flat"), 10000);

        other.createProject("Lakeside villa", me);  // the stand-in pushes it to my phone through the socket
        // No refresh is triggered, so the open list has to pick up the new project by itself.
        host.waitUntil(() -> shown(list).contains("Lakeside villa"), 10000);
    }

    @Test
    public void projectTabShowsTheFollowedProjectWhosePlusMenuOpensAndQuitsIt() throws Exception {
        String villa = other.createProject("Lakeside villa", me);
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", villa).put("attention", 1));
        MainActivity main = host.logIn("13900000001", "secret1");
        Host.tap(main, R.id.rlt_tab_project);
        View page = ProjectsJobTest.fragment(main, ProjectHomePageFragment.class).getView();
        // The name view can be null until the page has loaded the project.
        host.waitUntil(() -> page.findViewById(R.id.tv_project_name) != null
                && "Lakeside villa".contentEquals(((TextView) page.findViewById(R.id.tv_project_name)).getText()), 10000);

        Host.plus(main, R.id.rlt_project_more);
        ProjectInfoActivity info = host.waitFor(ProjectInfoActivity.class);
        assertEquals("Lakeside villa", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        info.onBackPressed();
        // Back must reach home before the next "+" menu is opened.
        host.waitUntil(() -> host.current() == main, 5000);

        Host.plus(main, R.id.rlt_quit_project);
        Host.confirmDialog();
        // The project leaves the local list first, then the server shows no projects for me and
        // the page shows the no-project hint.
        host.waitUntil(() -> GlobalData.getInstace().getProject(villa) == null, 10000);
        assertEquals(0, ((JSONArray) me.call("ProjectService/getProjects", new JSONObject())).length());
        assertNotNull(Host.shown(page, main.getString(R.string.no_attention_project)));  // the hint, on the screen
    }

    @Test
    public void plusMenuTransfersTheProjectTheTabShows() throws Exception {
        // Only friends can receive the project, so befriending first puts the other user at
        // position 0.
        me.befriend(other);
        String villa = me.createProject("Lakeside villa", other);
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", villa).put("attention", 1));
        MainActivity main = host.logIn("13900000001", "secret1");
        Host.plus(main, R.id.rlt_transfer_project);
        TransferProjectActivity transfer = host.waitFor(TransferProjectActivity.class);
        RecyclerView friends = transfer.findViewById(R.id.select_member_rv);
        // The view holder stays null until the RecyclerView has laid out the row.
        host.waitUntil(() -> friends.findViewHolderForAdapterPosition(0) != null, 10000);
        Host.tap(friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlt_select_member));
        // Picking the friend returns to home, where a confirm dialog is still open.
        host.waitUntil(() -> host.current() == main, 10000);
        Host.confirmDialog();
        // The local project takes the new manager, and then the other user's server record is
        // checked too.
        host.waitUntil(() -> other.id.equals(GlobalData.getInstace().getProject(villa).getManagerUserId()), 10000);
        assertEquals(other.id, ((JSONArray) other.call("ProjectService/getProjects", new JSONObject())).getJSONObject(0).getString("ManagerUserId"));
    }

    @Test
    public void plusMenusProjectItemsDoNothingWithoutAProject() throws Exception {
        MainActivity main = host.logIn("13900000001", "secret1");
        // This is the dialog showing before the menu, possibly null. Any new dialog from the menu
        // would replace it.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        for (int item : new int[]{R.id.rlt_quit_project, R.id.rlt_transfer_project, R.id.rlt_project_more}) {
            Host.plus(main, item);
            host.waitUntil(() -> true, 500);
            assertEquals(main, host.current());
            assertEquals(shown, ShadowDialog.getLatestDialog());  // no "quit the project?" either
        }
    }

    @Test
    public void aNewMessageShowsOnTheChatTabsBadgeAtOnce() throws Exception {
        MainActivity main = host.logIn("13900000001", "secret1");
        TextView badge = main.findViewById(R.id.tv_communicate_unread);
        // With no unread messages the badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        other.sendText(TIMConversationType.C2C, me.txUserId, "Tiles arrive tomorrow");
        // The message arrives without any refresh, and the badge counts it as "1".
        host.waitUntil(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("1", badge.getText().toString());
    }
}
