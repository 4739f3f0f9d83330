// Replaces AndBase's com.ab.view.pullview.AbListViewHeader for this app: the pull-down header (state 2 = refreshing).
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;

public class AbListViewHeader extends AbStateBar {

    public AbListViewHeader(Context context) {
        this(context, null);
    }

    public AbListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String text(int state) {
        switch (state) {
            case STATE_READY:
                return "Release to refresh";
            case STATE_BUSY:
                return "Refreshing…";
            default:
                return "Pull down to refresh";
        }
    }
}
