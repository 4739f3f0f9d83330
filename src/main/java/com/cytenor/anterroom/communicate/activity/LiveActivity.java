/*
 * Runs one live audio/video room screen. onCreate registers a receiver for camera and screen video
 * broadcasts, sets the global live flag and asks EnterLivePresenter to enter the room. The
 * presenter's callbacks then drive the status text, a one-second elapsed-time counter and which
 * remote videos QavsdkControl shows. Every exit goes through quiteLive, guarded by isQuiting.
 * quiteRoomComplete then either clears the global live state (passive exit) or asks
 * LiveApplyPresenter to close the live, and finishes the activity.
 */
package com.cytenor.anterroom.communicate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.LiveInfoJson;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.Presenter.EnterLivePresenter;
import com.cytenor.anterroom.communicate.Presenter.LiveApplyPresenter;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.communicate.view.EnterQuiteRoomView;
import com.cytenor.anterroom.communicate.view.LiveApplyView;

import java.util.ArrayList;
import java.util.Locale;

//远程演示 / 实时对讲房间
public class LiveActivity extends MyBaseActivity implements EnterQuiteRoomView, LiveApplyView, View.OnClickListener {
    /**
     * Both actions are registered together; a screen action maps to type 2 and any other received
     * action to type 1, which is passed to setRemoteHasVideo.
     */
    private static final String ACTION_CAMERA_OPEN_IN_LIVE = "com.cytenor.anterroom.ACTION_CAMERA_OPEN_IN_LIVE";
    private static final String ACTION_SCREEN_OPEN_IN_LIVE = "com.cytenor.anterroom.ACTION_SCREEN_OPEN_IN_LIVE";
    private static final int VIDEO_SRC_TYPE_CAMERA = 1;
    private static final int VIDEO_SRC_TYPE_SCREEN = 2;

    private EnterLivePresenter mEnterLivePresenter;
    private LiveApplyPresenter mLiveApplyPresenter;
    private TextView tv_live_status;
    private TextView tv_live_time;
    /**
     * Created with the activity on the main thread, so the timer ticks can update tv_live_time
     * directly.
     */
    private Handler mHandler = new Handler();
    private long mSeconds = 0;
    /**
     * True when the exit comes from the peer leaving; quiteRoomComplete uses it to choose between
     * resetting GlobalData locally and sending closeLive.
     */
    private boolean isPassive = false;
    /**
     * Lets the presenter's quiteLive run at most once, even if hang-up, back and peer-left all
     * fire.
     */
    private boolean isQuiting = false;

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            // Example: 125 seconds shows "02:05"; minutes are not capped, so 3725 seconds shows
            // "62:05".
            tv_live_time.setText(String.format(Locale.getDefault(), "%02d:%02d", mSeconds / 60, mSeconds % 60));
            // Reschedules itself every second until quiteRoomComplete or onDestroy removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    private BroadcastReceiver mVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an "ids" list is ignored.
            ArrayList<String> ids = intent.getStringArrayListExtra("ids");
            if (ids == null) {
                return;
            }
            int srcType = ACTION_SCREEN_OPEN_IN_LIVE.equals(intent.getAction()) ? VIDEO_SRC_TYPE_SCREEN : VIDEO_SRC_TYPE_CAMERA;
            showRemoteVideos(ids, srcType);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // A missing extra defaults to 1, which selects the memo title; any other value selects the
        // video chat title.
        int liveType = getIntent().getIntExtra("LIVE_TYPE", 1);
        TextView tv_live_title = (TextView) findViewById(R.id.tv_live_title);
        tv_live_title.setText(liveType == 1 ? R.string.live_memo : R.string.btn_video_chat);
        tv_live_status = (TextView) findViewById(R.id.tv_live_status);
        tv_live_time = (TextView) findViewById(R.id.tv_live_time);
        Button btn_hangup = (Button) findViewById(R.id.btn_hangup);
        btn_hangup.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CAMERA_OPEN_IN_LIVE);
        filter.addAction(ACTION_SCREEN_OPEN_IN_LIVE);
        registerReceiver(mVideoReceiver, filter);

        GlobalData.getInstace().isLive = true;
        mLiveApplyPresenter = new LiveApplyPresenter(this);
        mEnterLivePresenter = new EnterLivePresenter(this, this);
        // The presenters are built before this check, so the failure path can still call
        // mEnterLivePresenter.quiteLive; the UI layer is never set up in that case.
        if (!QavsdkControl.getInstance().hasAVContext()) {
            showToast(getString(R.string.live_enter_fail));
            quiteLive();
            return;
        }
        mEnterLivePresenter.initAvUILayer(findViewById(R.id.av_video_layer_ui));
        QavsdkControl.getInstance().setSelfId(QavsdkControl.getInstance().getSelfIdentifier());
        tv_live_status.setText(R.string.live_connecting);
        // The result comes back through enterRoomComplete.
        mEnterLivePresenter.startEnterRoom();
    }

    /**
     * Skips the local user's id, adds each remote id only once, then marks that member's video as
     * coming from the given source type.
     */
    private void showRemoteVideos(ArrayList<String> ids, int srcType) {
        String selfId = QavsdkControl.getInstance().getSelfIdentifier();
        for (String id : ids) {
            if (id.equals(selfId)) {
                continue;
            }
            if (!QavsdkControl.getInstance().getRemoteVideoIds().contains(id)) {
                QavsdkControl.getInstance().addRemoteVideoMembers(id);
            }
            QavsdkControl.getInstance().setRemoteHasVideo(id, srcType, true);
        }
    }

    private void quiteLive() {
        if (isQuiting) {
            return;
        }
        isQuiting = true;
        mEnterLivePresenter.quiteLive();
    }

    /**
     * Also used by memberQuiteLive when the last remote video is gone.
     */
    public void quiteLivePassively() {
        isPassive = true;
        quiteLive();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hangup) {
            quiteLive();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen only closes when quiteRoomComplete calls finish.
        quiteLive();
    }

    @Override
    public void enterRoomComplete(int code, boolean timeout) {
        if (code != 0) {
            showToast(getString(R.string.live_enter_fail));
            quiteLive();
            return;
        }
        tv_live_status.setText(R.string.live_connected);
        // Removing first keeps repeated success callbacks from running two timers, which would
        // double the count rate.
        mHandler.removeCallbacks(mTimerRunnable);
        mHandler.postDelayed(mTimerRunnable, 1000);
    }

    @Override
    public void quiteRoomComplete(int code, boolean timeout, LiveInfoJson liveInfoJson) {
        mHandler.removeCallbacks(mTimerRunnable);
        QavsdkControl.getInstance().clearVideoMembers();
        if (isPassive) {
            GlobalData.getInstace().chatAVId = "";
            GlobalData.getInstace().isLive = false;
        } else {
            mLiveApplyPresenter.closeLive(GlobalData.getInstace().chatAVId);
        }
        finish();
    }

    @Override
    public void alreadyInLive(String[] members) {
        // Members already in the room are shown as camera sources.
        ArrayList<String> ids = new ArrayList<>();
        for (String member : members) {
            ids.add(member);
        }
        showRemoteVideos(ids, VIDEO_SRC_TYPE_CAMERA);
    }

    @Override
    public void memberJoinLive(String[] members) {
        tv_live_status.setText(R.string.live_connected);
    }

    @Override
    public void memberQuiteLive(String[] members) {
        for (String member : members) {
            QavsdkControl.getInstance().closeMemberView(member);
        }
        // Views are closed first, so an empty list means no remote party is left.
        if (QavsdkControl.getInstance().getRemoteVideoIds().isEmpty()) {
            tv_live_status.setText(R.string.live_peer_left);
            quiteLivePassively();
        }
    }

    @Override
    public void onSendLiveApplySuccess() {
    }

    @Override
    public void onGetLiveApplySuccess() {
    }

    @Override
    public void onProcessLiveApplySuccess(int result) {
    }

    @Override
    public void onCloseLiveApplySuccess() {
    }

    @Override
    public void onCloseLiveSuccess() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        QavsdkControl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QavsdkControl.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimerRunnable);
        unregisterReceiver(mVideoReceiver);
        QavsdkControl.getInstance().onDestroy();
        mEnterLivePresenter.onDestory();
        super.onDestroy();
    }
}
