/*
 * Checks the blackboard feed on the first page. Both accounts are made in setUp; in the tests,
 * other creates projects with me as a member and writes memos to them. firstPage finds the
 * fragment inside MainActivity, titles reads card titles while skipping the header row, and feedOf
 * waits until the expected number of cards is shown. Filter, read and search tests then tap the
 * first page's controls or dialog rows and wait for the list to shrink. The last tests check the
 * banner link and the empty page's path to creating a first project.
 */
package com.cytenor.anterroom.firstpage;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.BlackBoardSearchActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.FirstPageFragment;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The blackboard feed, filter by project, creator and read state, open an item and mark it read, keyword search, banner, first project. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageJobTest {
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

    private static FirstPageFragment firstPage(MainActivity main) {
        // A missing fragment fails with an AssertionError naming the problem, rather than a null
        // pointer later.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof FirstPageFragment) return (FirstPageFragment) f;
        throw new AssertionError("no first page");
    }

    /** The titles of the cards a feed list shows (the first page's list has a header row). */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Only ProjectBlackBoardInfo items count, so the header row is skipped: a header plus two
        // cards gives a list of two titles.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProjectBlackBoardInfo) out.add(((ProjectBlackBoardInfo) item).getTitle());
        }
        return out;
    }

    private ListView feedOf(MainActivity main, int cards) {
        ListView feed = firstPage(main).getView().findViewById(R.id.lv_shares);
        // The feed loads after login, so the wait allows up to 20000, longer than the other waits.
        host.waitUntil(() -> titles(feed).size() == cards, 20000);
        return feed;
    }

    @Test
    public void feedShowsTheMemosOfAllMyProjects() throws Exception {
        // createProject returns the project id and adds me as a member, so me sees the memos
        // written to it.
        String villa = other.createProject("Lakeside villa", me);
        other.writeMemo(villa, "Tiling done");
        other.writeMemo(other.createProject("Beta flat", me), "Paint chosen");
        ListView feed = feedOf(host.logIn("13900000001", "secret1"), 2);
        assertTrue(titles(feed).contains("Tiling done") && titles(feed).contains("Paint chosen"));
    }

    @Test
    public void projectFilterNarrowsTheFeed() throws Exception {
        String beta = other.createProject("Beta flat", me);
        other.writeMemo(other.createProject("Lakeside villa", me), "Tiling done");
        other.writeMemo(beta, "Paint chosen");
        // Only beta is followed, so the project filter offers "all" and beta.
        me.call("ProjectService/setProjectAttention", new JSONObject().put("projectId", beta).put("attention", 1));
        MainActivity main = host.logIn("13900000001", "secret1");
        ListView feed = feedOf(main, 2);
        Host.tap(firstPage(main).getView().findViewById(R.id.rlt_selected_project));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        assertEquals(2, choices.getAdapter().getCount());  // "all" and the one followed project
        // Row 0 is "all", so row 1 is beta.
        Host.tap(Host.row(choices, 1));
        host.waitUntil(() -> titles(feed).size() == 1, 10000);
        assertEquals("Paint chosen", titles(feed).get(0));
    }

    @Test
    public void creatorFilterListsWhoWroteAndNarrowsTheFeed() throws Exception {
        String villa = other.createProject("Lakeside villa", me);
        other.writeMemo(villa, "Tiling done");
        // A memo from each account gives two writers for the creator filter.
        me.writeMemo(villa, "Paint chosen");
        MainActivity main = host.logIn("13900000001", "secret1");
        ListView feed = feedOf(main, 2);
        Host.tap(firstPage(main).getView().findViewById(R.id.rlt_selected_creater));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        assertEquals(3, choices.getAdapter().getCount());  // "all" and the two who wrote
        Host.tapDialogItem("13900000002");  // the other writer
        host.waitUntil(() -> titles(feed).size() == 1, 10000);
        assertEquals("Tiling done", titles(feed).get(0));
    }

    @Test
    public void openingACardShowsItAndMarksItRead() throws Exception {
        other.writeMemo(other.createProject("Lakeside villa", me), "Tiling done");
        ListView feed = feedOf(host.logIn("13900000001", "secret1"), 1);
        // Row 1 is the first card, because row 0 is the header.
        Host.tap(Host.row(feed, 1));
        host.waitFor(ProjectMemoInfoActivity.class);
        // Once the memo page is open, the card in the list is already marked read.
        assertEquals(1, ((ProjectBlackBoardInfo) feed.getAdapter().getItem(1)).getIsRead());
        // The server side must also show the card as read; the lambda wraps checked exceptions
        // because the condition cannot throw them. Only one card exists, so index 0 is that card.
        host.waitUntil(() -> {
            try {
                JSONArray cards = (JSONArray) me.call("PJProjectBlackboardService/getProjectBlackboardList", new JSONObject().put("projectId", "-1"));
                return cards.getJSONObject(0).getInt("IsRead") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000);
    }

    @Test
    public void readFilterShowsOnlyTheCardsIHaveRead() throws Exception {
        String villa = other.createProject("Lakeside villa", me);
        String tiling = other.writeMemo(villa, "Tiling done");
        other.writeMemo(villa, "Paint chosen");
        // The condition marks only the tiling memo as read, leaving "Paint chosen" unread.
        me.call("PJReadingReminderService/setReadingReminders", new JSONObject().put("conditions", "SourceId='" + tiling + "'"));  // read on my other phone
        MainActivity main = host.logIn("13900000001", "secret1");
        ListView feed = feedOf(main, 2);
        Host.tap(firstPage(main).getView().findViewById(R.id.rlt_selected_condition_read));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.pop_lv_list);
        // The choice is matched by the readed label.
        Host.tap(choices, main.getString(R.string.readed));
        host.waitUntil(() -> titles(feed).size() == 1, 10000);
        assertEquals("Tiling done", titles(feed).get(0));
    }

    @Test
    public void keywordSearchFindsTheMatchingCards() throws Exception {
        String villa = other.createProject("Lakeside villa", me);
        other.writeMemo(villa, "Tiling done");
        other.writeMemo(villa, "Paint chosen");
        MainActivity main = host.logIn("13900000001", "secret1");
        // Waits for the feed before opening search, so both memos exist on the page first.
        feedOf(main, 2);
        Host.tap(main, R.id.img_main_search);
        BlackBoardSearchActivity search = host.waitFor(BlackBoardSearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("Paint");
        // The search runs on the keyboard's done action, not as the text changes.
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListView found = search.findViewById(R.id.lv_shares);
        host.waitUntil(() -> titles(found).size() == 1, 10000);
        assertEquals("Paint chosen", titles(found).get(0));
    }

    @Test
    public void bannerOpensItsPage() throws Exception {
        MainActivity main = host.logIn("13900000001", "secret1");
        View banner = firstPage(main).getView().findViewById(R.id.mAbSlidingPlayView);
        // The banner's image view appears only after the banner has loaded.
        host.waitUntil(() -> banner.findViewById(R.id.mPlayImage) != null, 10000);
        Host.tap(banner.findViewById(R.id.mPlayImage));
        WebActivity web = host.waitFor(WebActivity.class);
        // The banner opens WebActivity with its link as the intent's data.
        assertEquals("http://127.0.0.1/news/1", web.getIntent().getDataString());
    }

    @Test
    public void emptyHomePageLeadsToCreatingTheFirstProject() throws Exception {
        MainActivity main = host.logIn("13900000001", "secret1");
        View empty = firstPage(main).getView().findViewById(R.id.llt_empty_project);
        // No project exists in this test, so the empty-project block shows.
        assertEquals(View.VISIBLE, empty.getVisibility());
        Host.tap(empty.findViewById(R.id.tv_warn_tip));
        host.waitFor(CreateProjectRePairActivity.class);
    }
}
