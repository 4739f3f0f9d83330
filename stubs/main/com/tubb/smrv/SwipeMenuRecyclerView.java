// Replacement for com.tubb.smrv's SwipeMenuRecyclerView: a RecyclerView whose items are SwipeHorizontalMenuLayouts; opening one item's menu closes the others.
package com.tubb.smrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeHorizontalMenuLayout) {
                    ((SwipeHorizontalMenuLayout) child).smoothCloseMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
