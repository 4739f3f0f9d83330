/*
 * Shows an incoming or outgoing live-session request, plays a ring while it waits, and lets the
 * user accept, refuse or close it through LiveApplyPresenter. setup reads the request id from the
 * first entry of GlobalData's messageApplyInfo. It then builds the screen from the LIVE_TYPE and
 * IS_SELF extras and starts a 30-second timeout. Button presses and the network check call the
 * presenter with state 1 or 2. The presenter answers through the LiveApplyView callbacks, which
 * stop the ring and either open LiveActivity or close the screen. The timeout task, the callbacks
 * and onDestroy share mTimeoutTimer, which is set to null once cancelled.
 */
package com.cytenor.anterroom.communicate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.NetWorkUtil;
import com.cytenor.anterroom.communicate.Presenter.LiveApplyPresenter;
import com.cytenor.anterroom.communicate.view.LiveApplyView;

import java.util.Timer;
import java.util.TimerTask;

public class LiveApplyActivity extends CallActivity implements View.OnClickListener,LiveApplyView
{
    /**
     * Set to null after cancelling, so both the timeout task and onDestroy check it before
     * cancelling again.
     */
    Timer       mTimeoutTimer = new Timer();
    /**
     * First runs 30 s after setup and cancels the timer on that run, so despite the 30 s period it
     * fires once; it then shows the timeout toast and finishes the activity MyApplication records
     * as current.
     */
    TimerTask   mTimeoutTimerTask = new TimerTask() {
        @Override
        public void run()
        {
            runOnUiThread(new Runnable(){
                @Override
                public void run()
                {
                    if(mTimeoutTimer != null)
                    {
                        mTimeoutTimer.cancel();
                        mTimeoutTimer = null;
                    }

                    Toast.makeText(MyApplication.getInstance().currentActivity,R.string.live_applytimeout,Toast.LENGTH_LONG).show();
                    MyApplication.getInstance().currentActivity.finish();
                }
            });

        }};

    private Button      btn_Agree;
    private Button      btn_Refuse;
    private Button      btn_Close;
    private TextView    tv_Memo;
    private Handler     handler = new Handler();
    private TextView    tv_NickName;
    /**
     * Stream id returned by playMakeCallSounds, kept so onProcessLiveApplySuccess can stop the
     * ring.
     */
    private int         streamID;
    private LiveApplyPresenter mLiveApplyPresenter;
    private String      applyId = "";
    /**
     * 1 selects the live_memo text and any other value selects the video-chat text; the value is
     * passed on to LiveActivity on accept.
     */
    private int         liveType = 1;
    /**
     * True shows only the close button and names the receiver; false shows agree and refuse and
     * names the sender.
     */
    private boolean     isSelf = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_apply);
        setup();
    }

    @Override
    protected void onResume()
    {
        // Resets the global notifier each time this screen returns to the front, before the base
        // class resumes.
        GlobalHelper.getInstance().getrNotifier().reset();
        super.onResume();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    private void    setup()
    {
        // The presenter and applyId must exist before setupUI, which may refuse the request at
        // once with state 2 when the network check fails.
        mLiveApplyPresenter=new LiveApplyPresenter(this);
        // Assumes messageApplyInfo holds at least one entry; its first entry is taken as the
        // request on screen, and setupNickName reads the same entry.
        applyId = GlobalData.getInstace().messageApplyInfo.get(0).getId();
        setupUI();
        setupNickName();
        // Delay and period are both 30000 ms; the task itself stops further runs.
        mTimeoutTimer.schedule(mTimeoutTimerTask,30000,30000);

    }

    private void    setupUI()
    {
        Intent intent = getIntent();
        liveType = intent.getIntExtra("LIVE_TYPE",1);
        isSelf = intent.getBooleanExtra("IS_SELF",false);

        btn_Agree = (Button) findViewById(R.id.btn_agree);
        btn_Refuse = (Button) findViewById(R.id.btn_refuse);
        btn_Close = (Button) findViewById(R.id.btn_close);
        tv_Memo = (TextView) findViewById(R.id.tv_memo);

        // The receiving side gets agree, refuse and the btn_1 button; the sending side gets only
        // close.
        if(!isSelf)
        {
            btn_Agree.setVisibility(View.VISIBLE);
            btn_Refuse.setVisibility(View.VISIBLE);
            Button btn_speaker = (Button) findViewById(R.id.btn_1);
            btn_speaker.setVisibility(View.VISIBLE);
            tv_Memo.setText(R.string.live_memo);
        }
        else
        {
            btn_Close.setVisibility(View.VISIBLE);
            tv_Memo.setText(R.string.btn_video_chat);
        }
        // Runs after the isSelf branch, so liveType alone decides the final memo text; e.g.
        // liveType 2 with isSelf false still shows btn_video_chat.
        if(liveType == 1)
        {
            tv_Memo.setText(R.string.live_memo);
        }
        else
        {
            tv_Memo.setText(R.string.btn_video_chat);
        }

        // The ring plays only when the network type is none of the three listed values; otherwise
        // a tip is shown and the request is refused at once with state 2.
        String  netString = NetWorkUtil.getCurrentNetworkType();
        if(!(netString.equals("无")|| netString.equals("2G") || netString.equals("未知")))
        {
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.liveapply, 1);
            // Playback waits for the load to finish, because SoundPool cannot play a sample that
            // is not yet loaded.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
                {
                    streamID = playMakeCallSounds();
                }
            });
        }
        else
        {
            showToast(getString(R.string.unknownet_live_tip));
            mLiveApplyPresenter.processLiveApply(applyId,2);
        }

    }

    private void    setupNickName()
    {
        tv_NickName = (TextView) findViewById(R.id.tv_nickname);

        String userId = null;
        // The sender sees whom it is calling (the receiver); the receiver sees who is calling (the
        // sender).
        if(isSelf)
        {
            userId = GlobalData.getInstace().messageApplyInfo.get(0).getReceivePeerId();
        }
        else
        {
            userId = GlobalData.getInstace().messageApplyInfo.get(0).getSenderPeerId();
        }

        String  nickName = GlobalData.getInstace().getUserInfoByUserId(userId).getNickName();
        tv_NickName.setText(nickName);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the timeout so it cannot toast and finish an activity after this one is destroyed.
        if(mTimeoutTimer != null)
        {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case  R.id.btn_agree:
            {
                //接听
                if(!NetWorkUtil.getCurrentNetworkType().equals("Wi-Fi"))
                {
                    // Off Wi-Fi the user must confirm: confirm accepts with state 1 and cancel
                    // refuses with state 2; leaving the dialog by back or an outside touch calls
                    // neither, so the request stays open and the ring and timeout go on.
                    AlertDialog cancelCallDialog =null;
                    cancelCallDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.sg_4g_live_tip)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mLiveApplyPresenter.processLiveApply(applyId,2);
                                }

                            })
                            .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mLiveApplyPresenter.processLiveApply(applyId,1);
                                }
                            }).setCancelable(true).create();
                    cancelCallDialog.setCanceledOnTouchOutside(true);
                    cancelCallDialog.show();

                }
                else
                {
                    mLiveApplyPresenter.processLiveApply(applyId,1);
                }

            }
            break;
            case R.id.btn_refuse:
            {
                //挂断
                mLiveApplyPresenter.processLiveApply(applyId,2);
            }
            break;
            case R.id.btn_close:
            {
                //挂断
                mLiveApplyPresenter.closeLiveApply(applyId);
            }
            break;
        }
    }

    @Override
    public void onGetLiveApplySuccess()
    {

    }

    @Override
    public void onSendLiveApplySuccess()
    {

    }

    @Override
    public void onCloseLiveSuccess()
    {
        finish();
    }

    @Override
    public void onProcessLiveApplySuccess(final int state)
    {
        // Posts the work to the UI thread, so this callback works from any calling thread.
        MyApplication.getInstance().currentActivity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                try
                {
                    // Stops the ring before leaving; any error from stop is swallowed so the state
                    // handling below still runs.
                    if(soundPool != null)
                    {
                        soundPool.stop(streamID);
                    }

                }catch (Exception exception){}
                // State 1 closes the request screen and opens LiveActivity with the same
                // LIVE_TYPE; state 2 only closes it; any other value leaves the screen open.
                switch (state)
                {
                    case 1:
                    {
                        MyApplication.getInstance().currentActivity.finish();
                        Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveActivity.class);
                        intent.putExtra("LIVE_TYPE",liveType);
                        startActivity(intent);
                    }
                    break;
                    case 2:
                    {
                        MyApplication.getInstance().currentActivity.finish();
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onCloseLiveApplySuccess()
    {
        finish();
    }

}
