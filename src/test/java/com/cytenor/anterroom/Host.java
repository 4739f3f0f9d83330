package com.cytenor.anterroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

    public Host() throws IOException {
        server = StandInServer.start();
        SharedPreferencesHelper.getInstance().saveData("SERVICE_ROOT_PATH", server.rootPath());
        SharedPreferencesHelper.getInstance().saveData("SERVICE_SOCKET_PATH", server.socketPath());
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
            controllers.add(Robolectric.buildActivity(type, intent).setup());
            return current();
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

    /** Runs the main looper and starts the activities the app asks for, until the condition holds. */
    public void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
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
        waitUntil(() -> type.isInstance(current()), 20000);
        return type.cast(current());
    }

    public void stop() {
        server.stop();
    }
}
