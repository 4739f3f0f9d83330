package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.Predicate;

import cn.finalteam.galleryfinal.GalleryPickActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the module jobs need first: a project the user made from the home screen, the ways to it, and items in it. */
final class ModuleFixture {
    private ModuleFixture() {
    }

    /** "+" on the home screen → create project: the user names it and saves; the project, once the app has its groups. */
    static ProjectInfo createProject(Host host, String name) {
        MainActivity main = host.waitFor(MainActivity.class);
        Host.tap(main, R.id.img_main_add);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlt_create_project));
        CreateProjectRePairActivity create = host.waitFor(CreateProjectRePairActivity.class);
        ((EditText) create.findViewById(R.id.project_name)).setText(name);
        Host.tap(create, create.getString(R.string.contacts_save));
        host.waitUntil(() -> create.isFinishing() && project(name) != null && project(name).subProjectInfos.size() > 0, 10000);
        host.waitFor(MainActivity.class);
        return project(name);
    }

    private static ProjectInfo project(String name) {
        for (ProjectInfo p : GlobalData.getInstace().projectInfos) if (name.equals(p.getName())) return p;
        return null;
    }

    /** The project tab → "+" → more projects → the project's row: its home page. */
    static ProjectHomePageActivity openProjectHome(Host host, String name) {
        return openProjectHome(host, moreProjects(host), name);
    }

    /** The project tab → "+" → more projects: the list of the user's projects. */
    static ProjectActivity moreProjects(Host host) {
        MainActivity main = host.waitFor(MainActivity.class);
        Host.tap(main, R.id.rlt_tab_project);
        host.waitUntil(() -> main.mCurrentIndex == 1, 5000);
        Host.tap(main, R.id.img_main_add);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlt_more_project));
        return host.waitFor(ProjectActivity.class);
    }

    /** The project's row on the project list: its home page. */
    static ProjectHomePageActivity openProjectHome(Host host, ProjectActivity projects, String name) {
        ListView list = projects.findViewById(R.id.attention_projects);
        View[] row = {null};
        host.waitUntil(() -> (row[0] = row(list, item -> item instanceof ProjectInfo && name.equals(((ProjectInfo) item).getName()))) != null, 10000);
        Host.tap(row[0].findViewById(R.id.rlt_project));
        return host.waitFor(ProjectHomePageActivity.class);
    }

    /** On the project home page, the module tab with this title (Memo, Supervision, ...): its list, once it shows rows. */
    static RecyclerView moduleTab(Host host, ProjectHomePageActivity home, int title) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.toolbar_tab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (hasText(tabs.getChildAt(i), home.getString(title))) Host.tap(tabs.getChildAt(i));
        }
        // the user swipes the page up: the project's header slides away under the pinned tabs
        ((android.support.design.widget.AppBarLayout) home.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // the pager slides to the tab's page as time passes and the screen draws its frames
        host.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            pager.computeScroll();  // the frames the screen draws meanwhile
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth() && shownModuleList(pager) != null;
        }, 10000);
        return shownModuleList(pager);
    }

    private static RecyclerView shownModuleList(ViewPager pager) {
        Rect r = new Rect();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(R.id.lv_modules);
            if (list != null && list.isShown() && list.getGlobalVisibleRect(r) && r.width() == pager.getWidth()) return (RecyclerView) list;
        }
        return null;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The row of a module list (a RecyclerView) now shown that shows this text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    /** The row now shown on the screen whose adapter item matches, or null. */
    static View row(AdapterView<?> list, Predicate<Object> item) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position < list.getCount() && item.test(list.getItemAtPosition(position))) return list.getChildAt(i);
        }
        return null;
    }

    /** The user taps a row of a list or grid, scrolled into sight: it must be on the screen, and the list must have a handler for it. */
    static void tapRow(AdapterView<?> list, View row) {
        onScreen(reveal(row), "row");
        int position = list.getPositionForView(row);
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) throw new AssertionError("row " + position + " has no handler");
    }

    /** The user taps the row of the list at this position (the position counts header rows). */
    static void tapRow(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("row " + position + " is not on the screen");
        tapRow(list, row);
    }

    /** The user scrolls the screen or list that holds the view until the view is in sight. */
    static View reveal(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The user flips a switch or check box: it must be on the screen. */
    static void flip(android.widget.CompoundButton box) {
        shadowOf(Looper.getMainLooper()).idle();
        onScreen(box, "switch");
        box.performClick();
    }

    /** The user presses the view long: it must be on the screen and have a long-press handler. */
    static void longPress(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        onScreen(view, "view");
        if (!view.isLongClickable()) throw new AssertionError(view + " has no long-press handler");
        view.performLongClick();
    }

    private static void onScreen(View view, String what) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible) || visible.isEmpty()) throw new AssertionError(what + " " + view + " is not on the screen");
    }

    /** Types into the bottom input bar the screen shows for a comment and taps send. */
    static void comment(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View bar = screen.findViewById(R.id.bar_bottom);
        onScreen(bar, "input bar");
        ((EditText) bar.findViewById(R.id.et_msg_input)).setText(text);
        Host.tap(bar.findViewById(R.id.btn_send_msg));
    }

    /**
     * The user picks a photo in Android's own picker, which the gallery opened: a real 8x8 JPEG named site.jpg is the
     * picker's answer to the request the gallery made.
     */
    static void pickPhoto(Host host) throws Exception {
        GalleryPickActivity gallery = host.waitFor(GalleryPickActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent asked = shadowOf(gallery).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_GET_CONTENT.equals(asked.getAction())) throw new AssertionError("the gallery asked for " + asked);
        shadowOf(gallery).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.waitUntil(gallery::isFinishing, 10000);
    }

    /** The user sets the date (and time) in the date dialog shown last and confirms it. */
    static void pickDate(int year, int month, int day, int hour, int minute) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((android.widget.DatePicker) first(root, android.widget.DatePicker.class)).updateDate(year, month - 1, day);
        android.widget.TimePicker time = (android.widget.TimePicker) first(root, android.widget.TimePicker.class);
        if (time != null) {
            time.setHour(hour);
            time.setMinute(minute);
        }
        if (dialog instanceof android.app.AlertDialog) Host.tap(((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        else Host.tapDialogItem(dialog.getContext().getString(android.R.string.ok));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the project the one the module screens show, as the project tools do before they open them. */
    static void select(ProjectInfo project) {
        com.cytenor.anterroom.common.util.SharedPreferencesHelper.getInstance().saveData("ProjectId", project.getId());
    }

    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text a view shows. */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Calls the stand-in as the logged-in user's other phone would; returns the Data of the reply. */
    static Object call(Host host, String method, JSONObject body) throws Exception {
        return host.call(method, body.put("userId", GlobalData.getInstace().user.getId()));
    }

    /** Adds a module item (memo, note, schedule, supervision) to the project on the stand-in; returns its row. */
    static JSONObject addItem(Host host, String service, String method, String projectId, JSONObject row) throws Exception {
        return ((JSONArray) call(host, service + "/" + method, new JSONObject().put("projectId", projectId).put("row", row))).getJSONObject(0);
    }
}
