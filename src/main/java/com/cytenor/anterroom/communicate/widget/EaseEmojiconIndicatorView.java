/*
 * Shows a row of page dots for the emoji pager. init rebuilds one dot per page and selects the
 * first, and selectTo highlights a single dot as pages change.
 */
package com.cytenor.anterroom.communicate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytenor.anterroom.R;

import java.util.ArrayList;
import java.util.List;

//表情页码指示点
public class EaseEmojiconIndicatorView extends LinearLayout {

    private List<ImageView> dotViews = new ArrayList<>();
    private int dotSize;

    public EaseEmojiconIndicatorView(Context context) {
        super(context);
        setup(context);
    }

    public EaseEmojiconIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Dots are 8 dp, which is 24 px at density 3.
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void init(int pageCount) {
        // Clears old dots so repeated init calls do not pile them up. A page count of 0 leaves the
        // row empty.
        removeAllViews();
        dotViews.clear();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            // Half a dot of margin on each side puts one full dot width between neighbours.
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.ease_dot_emojicon_unselected);
            addView(dot);
            dotViews.add(dot);
        }
        selectTo(0);
    }

    public void selectTo(int position) {
        // Every dot is reset, so a position outside 0..count-1 leaves all dots unselected.
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setImageResource(i == position ? R.drawable.ease_dot_emojicon_selected
                    : R.drawable.ease_dot_emojicon_unselected);
        }
    }
}
