/*
 * A RelativeLayout that offers each touch event to an optional outside listener before normal
 * dispatch. If the listener returns true, the event is consumed and the children do not receive
 * it.
 */
package com.cytenor.anterroom.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private View.OnTouchListener listener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(View.OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, the layout dispatches exactly like a plain RelativeLayout.
        if (listener != null && listener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
