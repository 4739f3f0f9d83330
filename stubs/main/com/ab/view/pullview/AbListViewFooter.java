// Replaces AndBase's com.ab.view.pullview.AbListViewFooter for this app: the pull-up footer (state 2 = loading).
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;

public class AbListViewFooter extends AbStateBar {

    public AbListViewFooter(Context context) {
        this(context, null);
    }

    public AbListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String text(int state) {
        switch (state) {
            case STATE_READY:
                return "Release to load more";
            case STATE_BUSY:
                return "Loading…";
            default:
                return "Pull up to load more";
        }
    }
}
