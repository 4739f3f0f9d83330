/*
 * Application entry point that keeps a static reference to itself and, in onCreate, sets up
 * services in this order: a main-thread Handler, preferences, the local constant cache, the
 * audio/video SDK, the IM offline-push listener, the image loader and the gallery picker. It also
 * hands out one lazily built HttpProxyCacheServer per process. exit() finishes activities held in
 * two registries, activityList and GlobalData's activities, clears both, then kills the process.
 */
package com.cytenor.anterroom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.activity.MyTIMOfflinePushNotification;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.main.cache.LocalCache;
import com.cytenor.anterroom.project.loader.GlideImageLoader;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

public class MyApplication extends Application {

    /**
     * Stays null until onCreate runs, so getInstance() called before the Application is created
     * returns null.
     */
    private static MyApplication instance;
    /**
     * Static and shared across the process; exit() finishes every live entry and then empties the
     * list.
     */
    public static List<Activity> activityList = new ArrayList<>();

    public MyBaseActivity currentActivity;
    /**
     * Bound to the main Looper, so anything posted through it runs on the UI thread.
     */
    public Handler globalHandler;
    /**
     * Built on the first getProxy call and reused by later calls.
     */
    private HttpProxyCacheServer proxy;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and the setup below, so code reached during this setup already
        // gets this object from getInstance().
        instance = this;
        super.onCreate();
        globalHandler = new Handler(Looper.getMainLooper());

        SharedPreferencesHelper.init(this);
        // 服务设置（ServiceSettingActivity 保存，重启后生效）及本地缓存的常量
        LocalCache.getLocalConstantCache();

        QavsdkControl.initQavsdk(this);

        // Offline push notifications from the IM SDK are passed to
        // MyTIMOfflinePushNotification.doNotify with the launcher icon as the small icon.
        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification notification) {
                MyTIMOfflinePushNotification.doNotify(notification, MyApplication.this, R.mipmap.ic_launcher);
            }
        });

        AbImageLoader.getInstance(this);
        CoreConfig coreConfig = new CoreConfig.Builder(this, new GlideImageLoader(), ThemeConfig.ANTEROOM)
                .setFunctionConfig(new FunctionConfig.Builder().build())
                .build();
        GalleryFinal.init(coreConfig);
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast only works if the application context is this class, and context must not be
        // null.
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public void exit() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // Loops over a copy, so changes to GlobalData's list while activities finish cannot
        // disturb the loop.
        for (Activity activity : new ArrayList<>(GlobalData.getInstace().activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        GlobalData.getInstace().activities.clear();
        // Ends the process at once; no code after exit() runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
