package com.cytenor.anterroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import io.socket.client.Socket;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, as Android does it for the app: the backend stand-in, the app's own service setting
 * (the SERVICE_ROOT_PATH and SERVICE_SOCKET_PATH preferences ServiceSettingActivity saves) pointing at it, the
 * launcher activity, and every activity the app then starts.
 */
public class Host {
    /**
     * The backend the app and every OtherPhone talk to; it lives until stop().
     */
    public final StandInServer server;
    /**
     * Every activity ever started, in start order. Finished ones stay in the list, so the last
     * entry that is neither finishing nor destroyed is the top.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Activities started for a result: the child, then its caller and request code, until the result is handed back. */
    private final Map<Activity, Object[]> forResult = new HashMap<>();
    /** The activities paused and stopped under another, and those destroyed after they finished. */
    private final List<Activity> stopped = new ArrayList<>(), destroyed = new ArrayList<>();

    public Host() throws IOException {
        // Must run first: it binds SharedPreferencesHelper to this test's application, so the two
        // paths saved below land in this test's preferences and not the last test's.
        freshInstall();
        server = StandInServer.start();
        SharedPreferencesHelper.getInstance().saveData("SERVICE_ROOT_PATH", server.rootPath());
        SharedPreferencesHelper.getInstance().saveData("SERVICE_SOCKET_PATH", server.socketPath());
    }

    /**
     * Robolectric gives every test a new application and data folder, but the app's singletons live on in the JVM:
     * drop them so that the app starts as freshly installed, with this test's application.
     */
    private static void freshInstall() {
        // Each pair is a class name and one of its static fields. A class or field that does not
        // exist fails the constructor with IllegalStateException.
        String[][] singletons = {{"com.cytenor.anterroom.common.util.SharedPreferencesHelper", "instance"},
                {"com.cytenor.anterroom.common.global.GlobalData", "mGlobalData"},
                {"com.cytenor.anterroom.common.global.UserProfileManager", "instance"},
                {"com.cytenor.anterroom.common.global.GlobalHelper", "instance"},
                {"com.cytenor.anterroom.rcommon.RDBAccessService", "instance"},
                {"com.cytenor.anterroom.common.service.RTIMService", "sInstance"},
                {"com.cytenor.anterroom.common.service.RMessageService", "sInstance"},
                {"com.tencent.TIMManager", "instance"}, {"com.tencent.TIMGroupManager", "instance"},
                {"com.cytenor.anterroom.communicate.avcontroller.QavsdkControl", "instance"},
                // the multipart services keep the address they were built with
                {"com.cytenor.anterroom.common.service.project.RPJUploadService", "instance"},
                {"com.cytenor.anterroom.common.service.RFileService", "instance"}};
        try {
            for (String[] singleton : singletons) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                // A static field, so the target object is null.
                field.set(null, null);
            }
            // the verify-code buttons' countdowns, kept for the screens that open again while the process lives
            Field countdowns = Class.forName("com.cytenor.anterroom.main.widget.TimeButton").getDeclaredField("endTimes");
            // The map is emptied in place; the field keeps the same map object.
            countdowns.setAccessible(true);
            ((Map<?, ?>) countdowns.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs after the reset, so the helper is built on the application of this test.
        SharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher intent names its activity explicitly, which start() needs.
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            // Only explicit intents work here: without a component, getComponent() is null and
            // this line throws a NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Android's order: the activity underneath is paused before the new one is built, and
            // stopped only after the new one is set up (created, started and resumed).
            ActivityController<? extends Activity> under = controllerOf(current());
            if (under != null) under.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            if (under != null) {
                under.stop();
                // Marked stopped so that controllerOf skips it and finishActivities restarts it
                // when it is on top again.
                stopped.add(under.get());
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        // A stopped activity gives null, so start() neither pauses nor stops it a second time.
        for (ActivityController<? extends Activity> c : controllers) if (c.get() == activity && !stopped.contains(activity)) return c;
        return null;
    }

    /**
     * Android's part when activities finish: each is paused, the result it set is handed to the activity that asked
     * for it, the activity now on top is restarted and resumed, and the finished one is stopped and destroyed.
     */
    private void finishActivities() {
        // Loops over a copy, so the list may change during the loop without a
        // ConcurrentModificationException.
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity a = c.get();
            // Finished controllers stay in the list, so destroyed keeps each activity from being
            // torn down twice.
            if (!a.isFinishing() || destroyed.contains(a)) continue;
            destroyed.add(a);
            // An activity already stopped under another is not paused again; remove also takes it
            // out of stopped.
            if (!stopped.remove(a)) c.pause();
            Object[] request = forResult.remove(a);
            if (request != null) {
                // The result reaches the caller before the caller is restarted and resumed, as in
                // Android.
                shadowOf((Activity) request[0]).callOnActivityResult((Integer) request[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            // current() skips finishing activities, so this is the one now exposed under the
            // finished one.
            Activity top = current();
            if (top != null && stopped.remove(top)) {
                // The activity underneath was stopped, so it goes through onRestart and onStart
                // before onResume.
                for (ActivityController<? extends Activity> under : controllers) if (under.get() == top) under.restart().resume();
            }
            // The finished activity is stopped and destroyed last, after the one below has
            // resumed.
            c.stop().destroy();
        }
    }

    /** The activity on top: the last started that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The user leaves the app with the home key: the activity on top is paused and stopped. */
    public void toBackground() {
        // Only the topmost live activity is stopped. It joins stopped so that a later start or
        // finish does not pause it again.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                controllers.get(i).pause().stop();
                stopped.add(a);
                return;
            }
        }
    }

    /** Runs the main looper and starts the activities the app asks for, until the condition holds. */
    public void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs what is due on the main looper, so the app's posted work has run before the
            // started-activity queue is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Implicit intents (camera, picker) are taken off the queue but not started; answer()
            // hands their result back.
            if (next != null && next.getComponent() != null) {
                Activity caller = current();
                ShadowActivity.IntentForResult request = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                // When the top activity asked for a result with this intent, that request is taken
                // off its list. filterEquals ignores extras, so two requests that differ only in
                // extras match.
                if (request != null && request.intent.filterEquals(next)) shadowOf(caller).getNextStartedActivityForResult();
                Activity child = start(next);
                if (request != null && request.intent.filterEquals(next)) forResult.put(child, new Object[]{caller, request.requestCode});
                // Goes round again without sleeping, so a chain of activities all come up before
                // the condition is checked.
                continue;
            }
            finishActivities();
            // The condition is checked before the deadline, so a condition that holds at the
            // deadline still passes.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + current());
            try {
                // A short real-time pause lets replies from the server's threads arrive between
                // rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <T extends Activity> T waitFor(Class<T> type) {
        waitUntil(() -> type.isInstance(current()), 60000);
        // current() is read again, but nothing runs between the wait and this line, so it is the
        // same activity.
        return type.cast(current());
    }

    /** Registers the user, starts the app and logs in on its login screen, up to the home screen. */
    public MainActivity loginAs(String mobilePhone, String password) throws IOException {
        registerUser(mobilePhone, password);
        return logIn(mobilePhone, password);
    }

    /** Starts the app and logs in on its login screen as a user registered already, up to the home screen. */
    public MainActivity logIn(String mobilePhone, String password) {
        launch();
        // The launcher may pass through other screens first; this waits for the login screen
        // however it is reached.
        LoginActivity login = waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(mobilePhone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The button is found by the app's own string resource, so the lookup follows the
        // resource's text.
        tap(login, login.getString(R.string.login));
        MainActivity main = waitFor(MainActivity.class);
        // Reaching the home screen is not enough. The login also waits until the server reports
        // the user online, so messages sent after this method returns are not lost.
        waitUntil(() -> server.online(GlobalData.getInstace().user.getId()), 10000);
        return main;
    }

    /** Registers a user on the stand-in the way another phone would: verify code, then password. */
    public void registerUser(String mobilePhone, String password) throws IOException {
        try {
            call("VerifyCodeService/getVerifyCode", new JSONObject().put("mobilePhone", mobilePhone).put("codeType", 1));
            // The code is read from the server between the request and the check, as the user
            // would read it from the SMS.
            call("VerifyCodeService/checkVerifyCode", new JSONObject().put("mobilePhone", mobilePhone).put("codeType", 1)
                    .put("verifyCode", server.verifyCode(mobilePhone)));
            call("UserService/registerUserSetPassword_1", new JSONObject().put("mobilePhone", mobilePhone).put("password", password));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Calls the stand-in as another phone would; gives the reply's Data, or fails with its Error. */
    public Object call(String method, JSONObject params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.rootPath() + method).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() read the whole body as one token. An empty body throws
            // NoSuchElementException.
            JSONObject reply = new JSONObject(in.useDelimiter("\\A").next());
            // Any Code other than 0 is a failure. optString does not throw when Error is absent.
            if (reply.getInt("Code") != 0) throw new IOException(method + ": " + reply.optString("Error"));
            // A reply without Data throws JSONException, which becomes an IOException.
            return reply.get("Data");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The user's row as the stand-in holds it now. */
    public JSONObject user(String userId) throws IOException, JSONException {
        // The user comes back as an array; the first row is taken.
        return ((JSONArray) call("UserService/getUserInfo", new JSONObject().put("userId", userId))).getJSONObject(0);
    }

    /**
     * The user taps the view: it must be shown with a size on the laid-out screen (not hidden, not squeezed to nothing
     * or out of its parent's bounds), and the tap must reach a handler.
     */
    public static void tap(View view) {
        String name = onScreen(view);
        // the touch goes to the view, or to the first clickable one holding it; in a list, to the row
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
        // A non-clickable list row goes through performItemClick, which is false when the list has
        // no item-click listener.
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            if (!list.performItemClick(target, position, list.getItemIdAtPosition(position))) throw new AssertionError(name + " has no handler");
        } else if (!target.isEnabled()) {
            throw new AssertionError(name + " is disabled");
        } else if (!target.performClick()) {
            throw new AssertionError(name + " has no handler");
        }
    }

    /** Fails unless the view is shown with a size on the laid-out screen; gives its name. */
    public static String onScreen(View view) {
        // Pending layout runs first, so the visible rect reflects the current screen.
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect visible = new android.graphics.Rect();
        // A view without an id is named by its toString().
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        // getGlobalVisibleRect is false when the view is clipped out entirely by its ancestors.
        // isEmpty catches a visible rect with no width or height.
        if (!view.isShown() || !view.getGlobalVisibleRect(visible) || visible.isEmpty()) throw new AssertionError(name + " is not on the screen");
        return name;
    }

    /** The user scrolls the screen or list that holds the view until the view is in sight; gives the view. */
    public static View scrolledTo(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // The rect is in the view's own coordinates. immediate is true, so the scroll is done when
        // the call returns.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return view;
    }

    /** The row of the list at this position as the screen shows it (the position counts header rows). */
    public static View row(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only laid-out rows are children. For example, position 5 with first visible position 3
        // is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("row " + position + " is not on the screen");
        return row;
    }

    /** The user presses the view long: it must be on the screen and have a long-press handler. */
    public static void longPress(View view) {
        String name = onScreen(view);
        if (!view.isLongClickable()) throw new AssertionError(name + " has no long-press handler");
        view.performLongClick();
    }

    /** The user pulls the list down from its top and lets go (pull to refresh). */
    public static void pullDown(View view) {
        onScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The pull starts mid-width, 10 px below the view's top, in window coordinates, which the
        // root view takes.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
        long t = android.os.SystemClock.uptimeMillis();
        // Each step is {action, offset below the start}: down, a short move of 60, a long pull to
        // 600, then up where the pull ended.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // t += 50 advances the clock for each event. With t at 1000, the four events carry
            // 1050, 1100, 1150 and 1200.
            MotionEvent event = MotionEvent.obtain(t, t += 50, (int) step[0], x, y + step[1], 0);
            // Dispatched from the root, so the list's parents, such as a refresh layout, can
            // intercept the gesture.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Taps "+" on the home screen, then the item of its menu. */
    public static void plus(MainActivity main, int item) {
        tap(main, R.id.img_main_add);
        // The menu lives in a popup window outside the activity's views, so it is found through
        // the latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /**
     * The app outside this one that the screen asked for a result (the scanner's camera, the system's picker) answers
     * with this data.
     */
    public static void answer(Activity caller, Intent data) {
        // Taking the request removes it, so a second answer for the same request fails.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        if (asked == null) throw new AssertionError(caller + " asked no other app");
        Intent queued = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // waitUntil may already have taken this intent off the queue. Only if it is still there is
        // it dropped, so it is not started later.
        if (queued != null && queued.filterEquals(asked.intent)) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivered with the request's own code, as onActivityResult expects.
        shadowOf(caller).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /** Taps the view with this id on the screen. */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Names the missing view by its resource entry name.
        if (view == null) throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id) + " on " + screen);
        tap(view);
    }

    /** Taps the view showing this text on the screen. */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view showing this text in that part of the screen (a list, a row). */
    public static void tap(View part, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // The first match depth-first wins, and the whole text must be equal.
        View view = shown(part, text);
        if (view == null) throw new AssertionError("no " + text + " in " + part);
        tap(view);
    }

    /** Taps the item with this text in the dialog shown last (e.g. an ActionSheetDialog). */
    public static void tapDialogItem(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog has its own window, outside the activity's decor view.
        View view = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no item " + text);
        tap(view);
    }

    /** The view under this one that is shown and shows this text, or null. */
    public static View shown(View view, String text) {
        // A view that is hidden, or that has a hidden ancestor, never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The project tab → "+" → more projects → the named project's row: its home page. */
    public ProjectHomePageActivity projectHome(String name) {
        return projectHome(moreProjects(), name);
    }

    /** The project tab → "+" → more projects: the list of the user's projects. */
    public ProjectActivity moreProjects() {
        MainActivity main = waitFor(MainActivity.class);
        tap(main, R.id.rlt_tab_project);
        plus(main, R.id.rlt_more_project);
        return waitFor(ProjectActivity.class);
    }

    /** The named project's row on the project list: its home page. */
    public ProjectHomePageActivity projectHome(ProjectActivity projects, String name) {
        ListView list = projects.findViewById(R.id.attention_projects);
        // An array so that the lambda can set it.
        View[] row = {null};
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The item is looked up by the row's adapter position, which counts header rows.
                // Later matches overwrite earlier ones, so the last matching row on the screen
                // wins.
                Object item = list.getItemAtPosition(list.getPositionForView(list.getChildAt(i)));
                if (item instanceof ProjectInfo && name.equals(((ProjectInfo) item).getName())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, 10000);
        tap(row[0]);
        return waitFor(ProjectHomePageActivity.class);
    }

    /** Confirms the alert dialog shown last. */
    public static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public void stop() {
        // The app's side is closed while the server still runs.
        endProcess();
        server.stop();
    }

    /** The app's process ends with the test: its socket and the timers that keep the socket up go with it. */
    private static void endProcess() {
        try {
            Field instance = RMessageService.class.getDeclaredField("sInstance"), socket = RMessageService.class.getDeclaredField("mSocket");
            instance.setAccessible(true);
            socket.setAccessible(true);
            RMessageService service = (RMessageService) instance.get(null);
            // No message service was created in this test, so there is nothing to close.
            if (service == null) return;
            // The timers go before the socket, so nothing keeps the socket up once it is closed.
            service.closeTimer();
            service.colseHeartCheck();
            ((Socket) socket.get(service)).close();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
