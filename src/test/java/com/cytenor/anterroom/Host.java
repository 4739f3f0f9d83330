package com.cytenor.anterroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.OutputStream;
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
    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Activities started for a result: the child, then its caller and request code, until the result is handed back. */
    private final Map<Activity, Object[]> forResult = new HashMap<>();

    public Host() throws IOException {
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
        String[][] singletons = {{"com.cytenor.anterroom.common.util.SharedPreferencesHelper", "instance"},
                {"com.cytenor.anterroom.common.global.GlobalData", "mGlobalData"},
                {"com.cytenor.anterroom.common.global.UserProfileManager", "instance"},
                {"com.cytenor.anterroom.common.global.GlobalHelper", "instance"},
                {"com.cytenor.anterroom.rcommon.RDBAccessService", "instance"},
                {"com.cytenor.anterroom.common.service.RTIMService", "sInstance"},
                {"com.cytenor.anterroom.common.service.RMessageService", "sInstance"},
                {"com.tencent.TIMManager", "instance"}, {"com.tencent.TIMGroupManager", "instance"},
                // the multipart services keep the address they were built with (server-api.md §1.2)
                {"com.cytenor.anterroom.common.service.project.RPJUploadService", "instance"},
                {"com.cytenor.anterroom.common.service.RFileService", "instance"}};
        try {
            for (String[] singleton : singletons) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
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
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                controllers.get(i).pause().stop();
                return;
            }
        }
    }

    /** Runs the main looper and starts the activities the app asks for, until the condition holds. */
    public void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity caller = current();
                ShadowActivity.IntentForResult request = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                if (request != null && request.intent.filterEquals(next)) shadowOf(caller).getNextStartedActivityForResult();
                Activity child = start(next);
                if (request != null && request.intent.filterEquals(next)) forResult.put(child, new Object[]{caller, request.requestCode});
                continue;
            }
            for (Map.Entry<Activity, Object[]> e : new ArrayList<>(forResult.entrySet())) {
                if (e.getKey().isFinishing()) {
                    forResult.remove(e.getKey());
                    ShadowActivity child = shadowOf(e.getKey());
                    shadowOf((Activity) e.getValue()[0]).callOnActivityResult((Integer) e.getValue()[1], child.getResultCode(), child.getResultIntent());
                }
            }
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + current());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <T extends Activity> T waitFor(Class<T> type) {
        waitUntil(() -> type.isInstance(current()), 60000);
        return type.cast(current());
    }

    /** Registers the user, starts the app and logs in on its login screen, up to the home screen. */
    public MainActivity loginAs(String mobilePhone, String password) throws IOException {
        registerUser(mobilePhone, password);
        return logIn(mobilePhone, password);
    }

    /** Starts the app and logs in a registered user on its login screen, up to the home screen. */
    public MainActivity logIn(String mobilePhone, String password) {
        launch();
        LoginActivity login = waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(mobilePhone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.onLogin(null);
        return waitFor(MainActivity.class);
    }

    /** Registers a user on the stand-in the way another phone would: verify code, then password. */
    public void registerUser(String mobilePhone, String password) throws IOException {
        call("VerifyCodeService/getVerifyCode", "{\"mobilePhone\":\"" + mobilePhone + "\",\"codeType\":1}");
        call("VerifyCodeService/checkVerifyCode", "{\"mobilePhone\":\"" + mobilePhone + "\",\"codeType\":1,\"verifyCode\":\"" + server.verifyCode(mobilePhone) + "\"}");
        call("UserService/registerUserSetPassword_1", "{\"mobilePhone\":\"" + mobilePhone + "\",\"password\":\"" + password + "\"}");
    }

    /** Calls the stand-in as another phone would; returns its reply, failing unless it is a success. */
    public String call(String method, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.rootPath() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            String text = in.useDelimiter("\\A").next();
            if (!text.startsWith("{\"Code\":0")) throw new IOException(method + ": " + text);
            return text;
        }
    }

    /** Calls the stand-in as another phone would; gives the reply's Data (JSONArray, JSONObject or a plain value). */
    public Object api(String method, String body) throws IOException {
        try {
            return new JSONObject(call(method, body)).get("Data");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Registers a user and logs it in on the stand-in as another phone would; gives the user row with Id and Token. */
    public JSONObject phone(String mobilePhone, String password) throws IOException {
        registerUser(mobilePhone, password);
        try {
            return (JSONObject) api("UserService/loginByAccount_2", new JSONObject().put("account", mobilePhone).put("password", password).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A project the phone's user creates, with the members added to its first group; gives the project row. */
    public JSONObject project(JSONObject owner, String name, JSONObject... members) throws IOException {
        try {
            JSONObject project = ((JSONArray) api("ProjectService/createProject", auth(owner).put("row",
                    new JSONObject().put("Name", name).put("Address", "1 Lake Road")).toString())).getJSONObject(0);
            String id = project.getString("Id");
            JSONArray groups = (JSONArray) api("ProjectGroupService/getProjectGroups", auth(owner).put("projectId", id).toString());
            JSONArray rows = new JSONArray();
            for (JSONObject m : members) {
                rows.put(new JSONObject().put("UserId", m.getString("Id")).put("ProjectGroupId", groups.getJSONObject(0).getString("Id")).put("MemberType", 1));
            }
            api("ProjectService/addMembers", auth(owner).put("projectId", id).put("entities", new JSONObject().put("Rows", rows)).toString());
            return project;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A memo the phone's user writes in a project; gives its row. */
    public JSONObject memo(JSONObject author, JSONObject project, String title) throws IOException {
        try {
            return ((JSONArray) api("PJProjectMemoService/createProjectMemo", auth(author).put("projectId", project.getString("Id"))
                    .put("row", new JSONObject().put("Title", title).put("Mem", title + " text")).toString())).getJSONObject(0);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The token and userId parameters of the phone's user. */
    public static JSONObject auth(JSONObject user) throws JSONException {
        return new JSONObject().put("token", user.getString("Token")).put("userId", user.getString("Id"));
    }

    public void stop() {
        server.stop();
    }
}
