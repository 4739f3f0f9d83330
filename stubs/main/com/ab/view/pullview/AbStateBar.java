// Replaces the shared part of AndBase's pull-to-refresh header and footer for this app: a progress spinner and a state text.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

abstract class AbStateBar extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_BUSY = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = -1;

    AbStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 2;
        addView(textView, lp);
        setState(STATE_NORMAL);
    }

    abstract String text(int state);

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.GONE);
        textView.setText(text(state));
    }
}
