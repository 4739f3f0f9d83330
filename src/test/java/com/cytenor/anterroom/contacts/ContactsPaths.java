package com.cytenor.anterroom.contacts;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.VerifyApplyActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.tencent.TIMConversationType;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The ways from the home screen to the contacts screens. */
final class ContactsPaths {
    private ContactsPaths() {
    }

    /** "+" → add friends. */
    static AddNewFriendActivity addFriends(Host host) {
        Host.plus(host.waitFor(MainActivity.class), R.id.rlt_add_friend);
        return host.waitFor(AddNewFriendActivity.class);
    }

    /** The friend writes to the user; the chat tab → that conversation → the chat's info button: the friend's profile. */
    static FriendInfoActivity profileFromChat(Host host, OtherPhone friend) {
        MainActivity main = host.waitFor(MainActivity.class);
        // The text includes the friend's phone, so each friend's message is unique. It goes to the
        // logged-in user's TX id.
        friend.sendText(TIMConversationType.C2C, GlobalData.getInstace().user.getTXUserId(), "Hello from " + friend.phone);
        Host.tap(main, R.id.rlt_tab_communicate);
        // Incoming messages arrive asynchronously; tap the conversation only once it is shown.
        host.waitUntil(() -> Host.shown(main.getWindow().getDecorView(), "Hello from " + friend.phone) != null, 10000);
        Host.tap(main, "Hello from " + friend.phone);
        Host.tap(host.waitFor(ChatNewActivity.class), R.id.iv_chat_info);
        return host.waitFor(FriendInfoActivity.class);
    }

    /** The stand-in pushes a request through the socket; the user taps its notification (outside the app): the request list, showing it. */
    static RecyclerView requests(Host host) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification; any other notification makes this time out.
        host.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1, 10000);
        // Sends the notification's content intent, as a tap on it would.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        RecyclerView list = host.waitFor(VerifyApplyActivity.class).findViewById(R.id.lv_newContact);
        // The first request row is bound asynchronously, and callers read position 0.
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 10000);
        return list;
    }
}
