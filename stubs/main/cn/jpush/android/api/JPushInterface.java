// Stand-in for JPush's JPushInterface: the alias and tags are kept in this process and the callback is answered with code 0 on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static String alias;
    private static Set<String> tags;

    /**
     * Always succeeds (0); JPush itself can return errors.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = tags;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
