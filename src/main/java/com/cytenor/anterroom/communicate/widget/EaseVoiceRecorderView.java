/*
 * Hold-to-talk voice recording widget. The caller forwards the talk button's touch events to
 * onPressToSpeakBtnTouch. On press it starts recording. While the finger is above the button it
 * swaps the cancel hint. On release it either discards the audio or stops it and may notify the
 * callback for recordings of at least one second. Recording is delegated to the AudioRecordFunc
 * singleton, which is also given this view's handler, whose messages pick the frame shown in
 * micImage. A screen-dim wake lock is held from a successful start until stop or discard.
 * mPttRecordTime holds first the start timestamp, then the elapsed milliseconds, then whole
 * seconds.
 */
package com.cytenor.anterroom.communicate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.EaseCommonUtils;
import com.cytenor.anterroom.communicate.adapter.ChatMsgListAdapter;
import com.cytenor.anterroom.communicate.audio.AudioRecordFunc;

//语音按键
public class EaseVoiceRecorderView extends RelativeLayout {
	protected Context context;
	protected LayoutInflater inflater;
	protected ImageView micImage;//动画录像
	/**
	 * Seven animation frames; micImageHandler uses a message's what value as the index, so only
	 * values 0 to 6 select a frame.
	 */
	protected Drawable[] micImages;
	/**
	 * Acquired only when a recording starts, and released in stopRecoding, discardRecording or
	 * startRecording's failure path; each release first checks isHeld, so a lock that was never
	 * taken is not released.
	 */
	protected PowerManager.WakeLock wakeLock;
	protected LinearLayout llt_ic_record;//录音范围
	protected TextView recordingHint;//录音录像提示
	protected ImageView ic_release_to_cancel;//取消录音

	/**
	 * Looked up again from the touched view on every touch event, so it is the label of whichever
	 * button the caller forwards events from.
	 */
	TextView tv_talk_or_send;//按住说话or松开发送
	public long mPttRecordTime;


	public EaseVoiceRecorderView(Context context) {
		super(context);
		init(context);
	}

	public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors; micImageHandler is already assigned when this runs,
	 * because field initializers execute before the constructor body calls init.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
		
		llt_ic_record = (LinearLayout) findViewById(R.id.llt_ic_record);//按住说话状态
		ic_release_to_cancel= (ImageView) findViewById(R.id.ic_release_to_cancel);//松开取消
		micImage = (ImageView) findViewById(R.id.mic_image);//动画对应的ImageView
		recordingHint = (TextView) findViewById(R.id.recording_hint);//手指向上滑动取消
		AudioRecordFunc.getInstance().setHandler(micImageHandler);

		// 动画资源文件,用于录制语音时
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.tm), getResources().getDrawable(R.drawable.tn),
				getResources().getDrawable(R.drawable.to), getResources().getDrawable(R.drawable.tp), getResources().getDrawable(R.drawable.tq), getResources().getDrawable(R.drawable.tr),
				getResources().getDrawable(R.drawable.ts) };

		// Created here but acquired only after the recorder reports a successful start, keeping
		// the screen on, dimmed, while recording.
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, so recorder
	 * messages update micImage on that thread.
	 */
	protected Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			micImage.setImageDrawable(micImages[msg.what]);
		}
	};

	/**
	 * A negative event y means the finger is above the touched view's top edge. The method returns
	 * false only for actions other than down, move and up, such as ACTION_CANCEL, after discarding
	 * any recording.
	 */
	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
		boolean isSuccess=true;

		tv_talk_or_send = (TextView) v.findViewById(R.id.tv_talk_or_send);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
				// Any voice message playing in the chat list is stopped first, so playback and
				// recording don't run at the same time.
				if(ChatMsgListAdapter.mIsVoicePalying){
					ChatMsgListAdapter.stopCurrentPttMedia();
				}
                boolean success = startRecording();
				// If startRecording returns false, the button stays unpressed and its label
				// unchanged.
				if(success){
					v.setPressed(true);

					llt_ic_record.setVisibility(View.VISIBLE);
					ic_release_to_cancel.setVisibility(View.GONE);

					tv_talk_or_send.setText(R.string.button_uptosend);

				}
			} catch (Exception e) {
				v.setPressed(false);

				tv_talk_or_send.setText(R.string.button_pushtotalk);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A successful start sets VISIBLE and release or discard sets INVISIBLE, so hint
			// changes only happen during an active recording.
			if (getVisibility() == View.VISIBLE) {

				// Dragging above the button switches to the release-to-cancel state; moving back
				// down restores the normal hint.
				if (event.getY() < 0) {

					showReleaseToCancelHint();

					tv_talk_or_send.setText(R.string.release_to_cancel);

				} else {

					showMoveUpToCancelHint();


				}
			}
			break;

		case MotionEvent.ACTION_UP:
			tv_talk_or_send.setText(R.string.button_pushtotalk);
			
			v.setPressed(false);		

			// Same test as on move: releasing above the button cancels, anywhere else keeps the
			// recording.
			if (event.getY() < 0) {
				// discard the recorded audio.
				discardRecording();
			} else {
				// stop recording and send voice file
						try {
							// This turns mPttRecordTime from the start timestamp into elapsed
							// milliseconds.
							stopRecoding();
							// Under 1000 ms only a toast is shown and the callback is not called.
							if(mPttRecordTime<1000){
								Toast.makeText(MyApplication.getInstance(), R.string.voice_too_short, Toast.LENGTH_SHORT).show();
							}else{
								// Example: a start at 10000 ms and a stop at 13500 ms give 3500,
								// which integer division makes 3 seconds; a 900 ms press stays at
								// 900 and is rejected above.
								mPttRecordTime = mPttRecordTime / 1000;
								if(null != recorderCallback) {

									// The recording has already been stopped, so skipping the
									// callback here only drops the notification.
									if(getVisibility() == VISIBLE){
										recorderCallback.onVoiceRecordComplete();
									}

								}
							}
							// Hidden in both the too-short and completed cases, which stops move
							// hints until the next start.
							setVisibility(View.INVISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
						}

			}
			break;

		// Unexpected actions cancel the recording and reset the button to its idle look.
		default:
			discardRecording();
			v.setPressed(false);
			tv_talk_or_send.setText(R.string.button_pushtotalk);

			isSuccess=false;
			break;
		}
		return isSuccess;
	}

	//点击触发
	public boolean startRecording() {
		boolean isSuccess = false;
		if (!EaseCommonUtils.isExitsSdcard()) {
			Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
			return isSuccess;
		}
		try {
			int Record = AudioRecordFunc.getInstance().startRecordAndFile();
			// 1000 means recording started successfully
			if(Record == 1000){
				wakeLock.acquire();
				// Start timestamp, later replaced by stopRecoding with the elapsed time.
				mPttRecordTime = System.currentTimeMillis();
				setVisibility(View.VISIBLE);
				// This resets the hint to its normal text and clear background, in case the
				// previous attempt ended in the release-to-cancel state.
				recordingHint.setText(context.getString(R.string.move_up_to_cancel));
				recordingHint.setBackgroundColor(Color.TRANSPARENT);
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (wakeLock.isHeld())
				wakeLock.release();
			AudioRecordFunc.getInstance().stopRecordAndFile();
			setVisibility(View.INVISIBLE);
			Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
		}
		return isSuccess;
	}
	

	/**
	 * Release-to-cancel state: the hint goes onto a highlighted background and the cancel icon
	 * replaces the recording animation area.
	 */
	public void showReleaseToCancelHint() {
		recordingHint.setText(context.getString(R.string.release_to_cancel));
		recordingHint.setBackgroundResource(R.drawable.ease_recording_text_hint_bg);

		ic_release_to_cancel.setVisibility(View.VISIBLE);

		llt_ic_record.setVisibility(View.GONE);
	}

	/**
	 * Exact inverse of showReleaseToCancelHint, restoring the normal recording look.
	 */
	public void showMoveUpToCancelHint() {
		recordingHint.setText(context.getString(R.string.move_up_to_cancel));
		recordingHint.setBackgroundColor(Color.TRANSPARENT);

		ic_release_to_cancel.setVisibility(View.GONE);

		llt_ic_record.setVisibility(View.VISIBLE);
	}

	/**
	 * Called when the finger is released above the button and for unexpected touch actions.
	 * Exceptions from stopping the recorder are swallowed, so this cleanup does not throw, and
	 * mPttRecordTime is left unchanged.
	 */
	public void discardRecording() {
			// discard recording;
			if (wakeLock.isHeld())
				wakeLock.release();
			try {
				// stop recording
				AudioRecordFunc.getInstance().stopRecordAndFile();
				setVisibility(View.INVISIBLE);
			} catch (Exception e) {
			}
	}

	//停止录音
	public int stopRecoding() {
		mPttRecordTime =System.currentTimeMillis() -mPttRecordTime;

		if (wakeLock.isHeld())
			wakeLock.release();
		AudioRecordFunc.getInstance().stopRecordAndFile();
		return 1;
	}
	
	/**
	 * Notified only when the finger is released inside the button after at least one second, with
	 * the view still visible; by then mPttRecordTime holds whole seconds.
	 */
	public interface EaseVoiceRecorderCallback{
		/**
		 * on voice record complete
		 */
		void onVoiceRecordComplete();
	}

}
