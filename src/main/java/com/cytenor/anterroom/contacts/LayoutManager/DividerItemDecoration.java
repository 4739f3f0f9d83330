/*
 * Draws a drawable divider between RecyclerView items, with optional dividers above the first item
 * and below the last. getItemOffsets reserves the divider's intrinsic height above items and below
 * the final one. onDrawOver paints the drawable into those gaps after the children are drawn. A
 * null drawable turns off both steps.
 */
package com.cytenor.anterroom.contacts.LayoutManager;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private boolean mShowFirstDivider = false;
    private boolean mShowLastDivider = false;

    public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this(divider);
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mDivider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // No offset is given to a view without an adapter position, or to the first item unless
        // the first divider is on.
        if (position == RecyclerView.NO_POSITION || (position == 0 && !mShowFirstDivider)) {
            return;
        }
        outRect.top = mDivider.getIntrinsicHeight();
        // Compares against the adapter's item count, so only the true last item gets the bottom
        // gap.
        if (mShowLastDivider && position == state.getItemCount() - 1) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = mDivider.getIntrinsicHeight();
        int childCount = parent.getChildCount();
        // Walks attached children, not adapter positions, so starting at 1 skips the topmost child
        // on screen.
        for (int i = mShowFirstDivider ? 0 : 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider ends just above the child's top margin. A child at top 100 with margin 0
            // and a 2 px divider gets bounds from 98 to 100.
            int bottom = child.getTop() - params.topMargin;
            mDivider.setBounds(left, bottom - height, right, bottom);
            mDivider.draw(c);
        }
        // The bottom divider is drawn below the last attached child.
        if (mShowLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(c);
        }
    }
}
