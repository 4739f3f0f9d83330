/*
 * Base screen for calls that loops a ringing sound: subclasses create soundPool and load the
 * outgoing sound ID before calling playMakeCallSounds, and onDestroy releases the pool and sets
 * the audio mode back to normal.
 */
package com.cytenor.anterroom.communicate.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cytenor.anterroom.common.base.MyBaseActivity;

//呼叫界面的基类，负责播放呼叫铃声
public class CallActivity extends MyBaseActivity {

    protected SoundPool soundPool;
    protected int outgoing;
    protected AudioManager audioManager;

    protected int playMakeCallSounds() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float volume = 1.0f;
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                if (max > 0) {
                    // Volume is the ring stream level as a fraction of its maximum, e.g. 5 of 7
                    // gives about 0.71; a zero maximum keeps full volume.
                    volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING) / max;
                }
            }
            // Loop -1 repeats until the stream is stopped; the result is SoundPool's stream ID,
            // while any exception, such as an unset soundPool, gives -1.
            return soundPool.play(outgoing, volume, volume, 1, -1, 1);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        super.onDestroy();
    }
}
