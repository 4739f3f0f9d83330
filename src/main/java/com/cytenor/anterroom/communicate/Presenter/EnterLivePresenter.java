/*
 * Enters and leaves a multi-user audio/video room through the AVContext that QavsdkControl holds,
 * and reports progress to an EnterQuiteRoomView. Entering is asynchronous: startEnterRoom builds
 * enter parameters and hands them to the SDK, and the SDK calls back into mRoomDelegate. The
 * delegate records the joined room, starts or stops the audio service, and tells the view. Member
 * video and screen changes are rebroadcast to the app as intents. The static isInAVRoom flag
 * decides whether leaving goes through the SDK's exit callback or is cleaned up locally at once.
 */
package com.cytenor.anterroom.communicate.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.cytenor.anterroom.common.data.CurLiveInfo;
import com.cytenor.anterroom.common.data.LiveInfoJson;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.communicate.view.EnterQuiteRoomView;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

public class EnterLivePresenter   {
    private static final String TAG = EnterLivePresenter.class.getSimpleName();

    // 成员变化的类型
    private final static int TYPE_MEMBER_CHANGE_IN = 1;    // 成员加入
    private final static int TYPE_MEMBER_CHANGE_OUT = 2;    // 成员退出
    private final static int TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO = 3;    // 成员打开摄像头
    private final static int TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO = 4;    // 成员关闭摄像头
    private final static int TYPE_MEMBER_CHANGE_HAS_AUDIO = 5;    // 成员开启麦克风
    private final static int TYPE_MEMBER_CHANGE_NO_AUDIO = 6;    // 成员关闭麦克风
    private final static int TYPE_MEMBER_CHANGE_HAS_SCREEN_VIDEO = 7; //成员打开屏幕分享
    private final static int TYPE_MEMBER_CHANGE_NO_SCREEN_VIDEO = 8; //成员关闭屏幕分享

    private LivePresenter mLiveHelper;
    private Context mContext;
    private EnterQuiteRoomView mStepInOutView;//更新ui进出房间的界面
    /**
     * Reused for every video event. It is cleared and refilled each time, so it holds only the ids
     * from the latest camera or screen event.
     */
    private ArrayList<String> video_ids=new ArrayList<>();//开启视频的成员id
    /**
     * Both flags are static, so any presenter instance sees them and they outlive a single
     * presenter.
     */
    private static boolean isInChatRoom = false;
    private static boolean isInAVRoom = false;
    /**
     * Replaced with a fresh task on each call to notifyServerLiveEnd.
     */
    private NotifyServerLiveEnd liveEndTask;


    public EnterLivePresenter(Context context, EnterQuiteRoomView stepInOutView) {
        this.mContext = context;
        this.mStepInOutView = stepInOutView;
    }
    /**
     * 点击按钮加入房间
     * */
    public void startEnterRoom() {
        isInChatRoom = true;
        // The room number comes from the GlobalData singleton. The outcome is reported later in
        // onEnterRoomComplete, not by this call.
        createAVRoom(GlobalData.getInstace().roomNum);

    }
    /**
     * 创建 AV 房间
     */
    private void createAVRoom(int roomNum) {//roomNum    房间号码
        EnterAVRoom(roomNum);

    }

    /**
     * 初始化音视频界面层，需要已有AVContext
     * */
    public void initAvUILayer(final View avView) {

            // Without an AVContext the UI layer is not initialised, and no error is reported.
            if (QavsdkControl.getInstance().getAVContext() != null ) {
                // The application context is passed, not the context this presenter was given.
                QavsdkControl.getInstance().initAvUILayer(mContext.getApplicationContext(),avView);
            }

    }

    public void notifyServerCreateRoom() {

    }

    /**
     * 加入AV房间
     */
    private void joinAVRoom(int avRoomNum) {
        EnterAVRoom(avRoomNum);
    }

    /**
     * 退出房间
     */
    public void quiteLive() {
        // It only begins leaving. The view learns the result through quiteRoomComplete.
        quiteAVRoom();

    }
    private void notifyServerLiveEnd() {
        // A new task is created each time because an AsyncTask instance can run only once. The
        // room number is passed as a string.
        liveEndTask = new NotifyServerLiveEnd();
        liveEndTask.execute(String.valueOf(GlobalData.getInstace().roomNum));
    }
    public void onDestory() {
        // After this, every view callback and broadcast below is skipped by its null check, so
        // late SDK callbacks touch no UI.
        mStepInOutView=null;
        mContext=null;
    }

    class NotifyServerLiveEnd extends AsyncTask<String, Integer, LiveInfoJson> {

        @Override
        protected LiveInfoJson doInBackground(String... liveIds) {
            return null;
        }

        @Override
        protected void onPostExecute(LiveInfoJson info) {
        }

    }

    /**
     * 退出AV房间
     */
    private void quiteAVRoom() {
        // When the room was joined, the SDK exits it asynchronously and teardown happens in
        // onExitRoomComplete. Otherwise the same cleanup runs here at once, and the view is told
        // directly.
        if (isInAVRoom) {
            AVContext avContext = QavsdkControl.getInstance().getAVContext();
            avContext.exitRoom();
        } else {
            // Resets the current request count to 0, as the exit and disconnect callbacks also do.
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            if (null != mStepInOutView) {
                mStepInOutView.quiteRoomComplete(0, true, null);
            }
        }
    }

    /**
     * 请求进入直播间
     */
    private void EnterAVRoom(int roomNum) {
        // If there is no AVContext, enterRoom is never called and no callback follows. The view
        // then never receives enterRoomComplete.
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        byte[] authBuffer = null;
        // The builder is keyed by the room number. autoCreateRoom(true) lets entry create the room
        // as well as join it.
        AVRoomMulti.EnterParam.Builder enterRoomParam = new AVRoomMulti.EnterParam.Builder(roomNum);
        enterRoomParam.auth(-1L, authBuffer).avControlRole("").autoCreateRoom(true)
                .isEnableMic(true).isEnableSpeaker(true);
        enterRoomParam.audioCategory(0).videoRecvMode(1);
        if (null != avContext) {
            // mRoomDelegate receives the enter result and all later room events.
            avContext.enterRoom(mRoomDelegate, enterRoomParam.build());
        }
    }

    /**
     * 开始音频服务
     */
    private void initAudioService() {
        // Each link of the chain is checked so that a missing context or audio controller skips
        // the call instead of dereferencing null.
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null
                && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().startTRAEService();
        }
    }
    /**
     * 停止音频服务
     * */
    private void uninitAudioService() {
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null
                && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
        }
    }

    /*
    房间事件回调
    * */
    private AVRoomMulti.EventListener mRoomDelegate = new AVRoomMulti.EventListener() {

        @Override
        public void onEnterRoomComplete(int result) {
            // A result of 0 is success. The joined room is stored in QavsdkControl, the flag is
            // set so quitting goes through the SDK, audio starts, and the view is told with code
            // 0.
            if (result == 0) {
                QavsdkControl.getInstance().setAvRoomMulti(QavsdkControl.getInstance().getAVContext().getRoom());
                isInAVRoom = true;
                initAudioService();
                if (null != mStepInOutView) {
                    mStepInOutView.enterRoomComplete(0, true);
                }
            } else {
                // isInAVRoom is still false here, so quiteAVRoom takes its local branch. The view
                // receives quiteRoomComplete instead of a failed enter result.
                quiteAVRoom();
            }
        }

        @Override
        public void onSemiAutoRecvCameraVideo(String[] id_list) {
            // The ids are passed through to the view unchanged.
            if (null != mStepInOutView) {
                mStepInOutView.alreadyInLive(id_list);
            }
        }

        @Override
        public void onExitRoomComplete() {
            // Exit and disconnect share this teardown: clear the flag, reset the request count,
            // stop audio, start the server end-notify task, and tell the view.
            isInAVRoom = false;
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            notifyServerLiveEnd();
            if (null != mStepInOutView) {
                mStepInOutView.quiteRoomComplete(0, true,null);
            }
        }

        @Override
        public void onRoomDisconnect(int reason) {
            // The disconnect reason is ignored, so the view cannot tell a drop from a normal exit.
            isInAVRoom = false;
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            notifyServerLiveEnd();
            if (null != mStepInOutView) {
                mStepInOutView.quiteRoomComplete(0, true,null);
            }
        }

        @Override
        public void onEndpointsUpdateInfo(int eventid, String[] endpointList) {
            // eventid is matched against the TYPE_MEMBER_CHANGE constants. Audio changes, camera
            // and screen closes, and unknown ids fall through with no action.
            switch (eventid) {
                case TYPE_MEMBER_CHANGE_IN:
                    if (null != mStepInOutView) {
                        mStepInOutView.memberJoinLive(endpointList);
                    }
                    break;
                case TYPE_MEMBER_CHANGE_OUT:
                    if (null != mStepInOutView) {
                        mStepInOutView.memberQuiteLive(endpointList);
                    }
                    break;
                case TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO:
                    // 有用户开启了摄像头视频。
                    video_ids.clear();
                    for (String id : endpointList) {
                        video_ids.add(id);
                    }
                    // Receivers must match this action string and read the ids from the "ids"
                    // extra.
                    Intent intent = new Intent("com.cytenor.anterroom.ACTION_CAMERA_OPEN_IN_LIVE");
                    intent.putStringArrayListExtra("ids",video_ids);
                    if (null != mContext) {
                        mContext.sendBroadcast(intent);
                    }

                    break;
                case TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO:
                    // 有用户关闭了摄像头视频。
                    break;
                case TYPE_MEMBER_CHANGE_HAS_SCREEN_VIDEO:
                    // 有用户开启了屏幕视频。
                    video_ids.clear();
                    for (String id : endpointList) {
                        video_ids.add(id);
                    }
                    // A separate action string lets receivers tell screen sharing apart from
                    // camera video.
                    Intent screenintent = new Intent("com.cytenor.anterroom.ACTION_SCREEN_OPEN_IN_LIVE");
                    screenintent.putStringArrayListExtra("ids",video_ids);
                    if (null != mContext) {
                        mContext.sendBroadcast(screenintent);
                    }
                    break;
                case TYPE_MEMBER_CHANGE_HAS_AUDIO:

                    break;
                case TYPE_MEMBER_CHANGE_NO_AUDIO:

                    break;
                case TYPE_MEMBER_CHANGE_NO_SCREEN_VIDEO:
                    // 有用户关闭了屏幕视频。
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRoomEvent(int event, int error, Object data) {
        }

        @Override
        public void onCameraSettingNotify(int cameraId, int fpsRange, int previewFormat) {

        }

        @Override
        public void onPrivilegeDiffNotify(int privilege) {

        }
    };



}
