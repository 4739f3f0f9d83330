/*
 * Counts down on the button after beginTime. It shows the seconds left followed by textAfter and
 * stays disabled until the end time passes, then restores textBefore and enables itself again. The
 * countdown is kept as an absolute end time, so each tick works out the seconds left from the
 * clock. onDestroy stores an unfinished end time in a static map keyed by the tag, and onCreate
 * takes it back, so a button recreated with the same tag resumes its countdown.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码的倒计时按钮
 */
public class TimeButton extends Button {

    /**
     * Static, so entries outlive the button. Every TimeButton uses this map, so two buttons with
     * the same tag share one slot.
     */
    private static final Map<String, Long> endTimes = new HashMap<>();

    /**
     * Countdown length in seconds, 60 by default.
     */
    private long lenght = 60;
    private String textAfter = "";
    private String textBefore = "";
    /**
     * Absolute end time in milliseconds; 0 when no countdown is running.
     */
    private long endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rounds up: 59001 ms left gives (59001 + 999) / 1000 = 60, 1 ms gives 1, and 0 or
            // less ends the countdown.
            long left = (endTime - System.currentTimeMillis() + 999) / 1000;
            if (left <= 0) {
                stop();
            } else {
                setText(left + textAfter);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void beginTime() {
        endTime = System.currentTimeMillis() + lenght * 1000;
        start();
    }

    private void start() {
        setEnabled(false);
        // Removes any pending tick first, so a restart never leaves two ticks posted.
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void stop() {
        handler.removeCallbacks(tick);
        endTime = 0;
        setEnabled(true);
        setText(textBefore);
    }

    private String key() {
        // A null tag becomes the string "null", so all untagged buttons share one key.
        return String.valueOf(getTag());
    }

    public void onCreate(Bundle savedInstanceState) {
        // remove rather than get, so a saved end time is used only once.
        Long saved = endTimes.remove(key());
        if (saved != null && saved > System.currentTimeMillis()) {
            endTime = saved;
            start();
        }
    }

    public void onDestroy() {
        if (endTime > System.currentTimeMillis()) {
            endTimes.put(key(), endTime);
        }
        // Stops the ticks so the handler holds no pending call into this button.
        handler.removeCallbacks(tick);
    }
}
