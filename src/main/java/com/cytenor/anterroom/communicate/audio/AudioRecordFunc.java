/*
 * Singleton that records microphone audio to a new AMR-NB file under the external storage voice
 * folder and reports loudness while recording. startRecordAndFile returns one of the int codes
 * below. On success it posts a runnable that samples amplitude every 100 ms and sends a level from
 * 0 to 6, as the message what, to the handler given to setHandler. stopRecordAndFile cancels
 * sampling and releases the recorder, and getFilePath names the last file. The handler must be set
 * before starting for levels to be sent.
 */
package com.cytenor.anterroom.communicate.audio;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

//录制语音到文件
public class AudioRecordFunc {
    public static final int SUCCESS = 1000;
    public static final int E_NOSDCARD = 1001;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_UNKOWN = 1003;

    private static final String VOICE_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/voice/";
    private static final int LEVEL_COUNT = 7;
    private static final int LEVEL_INTERVAL = 100;

    private static AudioRecordFunc mInstance;

    private MediaRecorder mediaRecorder;
    private boolean isRecording = false;
    private String filePath;
    private Handler handler;

    private Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording && mediaRecorder != null && handler != null) {
                // getMaxAmplitude tops out at 32767, so scaling by 7/32768 maps it into 0..6. An
                // amplitude of 16384 gives 16384*7/32768 = 3.
                int level = mediaRecorder.getMaxAmplitude() * LEVEL_COUNT / 32768;
                handler.sendEmptyMessage(Math.max(0, Math.min(LEVEL_COUNT - 1, level)));
                // Reschedules itself. The loop ends once isRecording is false or stopRecordAndFile
                // removes the callback.
                handler.postDelayed(this, LEVEL_INTERVAL);
            }
        }
    };

    private AudioRecordFunc() {
    }

    public static synchronized AudioRecordFunc getInstance() {
        if (mInstance == null) {
            mInstance = new AudioRecordFunc();
        }
        return mInstance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int startRecordAndFile() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return E_NOSDCARD;
        }
        if (isRecording) {
            return E_STATE_RECODING;
        }
        File dir = new File(VOICE_ROOT);
        if (!dir.exists() && !dir.mkdirs()) {
            return E_UNKOWN;
        }
        // The millisecond timestamp in the name gives each recording its own file.
        filePath = VOICE_ROOT + "voice_" + System.currentTimeMillis() + ".amr";
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is released and dropped so a later start builds a new one.
            // isRecording stays false.
            mediaRecorder.release();
            mediaRecorder = null;
            return E_UNKOWN;
        }
        isRecording = true;
        if (handler != null) {
            handler.post(levelRunnable);
        }
        return SUCCESS;
    }

    public void stopRecordAndFile() {
        if (handler != null) {
            // Stops level sampling before the recorder goes away.
            handler.removeCallbacks(levelRunnable);
        }
        if (mediaRecorder != null) {
            try {
                if (isRecording) {
                    // stop is valid only after a successful start. It can throw when too little
                    // audio was captured, and that is logged so release still runs.
                    mediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isRecording = false;
    }

    public String getFilePath() {
        return filePath;
    }
}
