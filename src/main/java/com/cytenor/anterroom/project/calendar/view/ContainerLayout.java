/*
 * A vertical layout whose first child, the head, is treated as six equal rows and can be folded up
 * by dragging, while the last child, the content, slides up over it until one row is left. offset
 * runs from 0 when open to five row heights when folded. applyOffset moves the content up by
 * offset and the head up by rowNum rows times the fold fraction, so row rowNum is the one left
 * showing. Touches are taken from children only for vertical drags that can fold or unfold, and a
 * released drag settles at the nearer end.
 */
package com.cytenor.anterroom.project.calendar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ContainerLayout extends LinearLayout {

    /**
     * One row always stays visible, so the fold range is five rows.
     */
    private static final int ROW_COUNT = 6;

    /**
     * The head row kept in view when folded, clamped to 0..5; e.g. setRowNum(7) gives 5.
     */
    private int rowNum;

    /**
     * The current fold in pixels, from 0 (open) to getMaxOffset.
     */
    private float offset;

    private float downY;

    private float downX;

    /**
     * The offset when the gesture began; drag moves are measured from it.
     */
    private float startOffset;

    private boolean dragging;

    private final int touchSlop;

    private ValueAnimator animator;

    public ContainerLayout(Context context) {
        this(context, null);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRowNum(int row) {
        this.rowNum = Math.max(0, Math.min(ROW_COUNT - 1, row));
        applyOffset();
    }

    public boolean isHeadScrooled() {
        // False while the head has no height, since the maximum is then 0.
        return getMaxOffset() > 0 && offset >= getMaxOffset();
    }

    public void headCollapse() {
        animateTo(getMaxOffset());
    }

    private View getHead() {
        return getChildAt(0);
    }

    private View getContent() {
        return getChildAt(getChildCount() - 1);
    }

    private int getRowHeight() {
        View head = getHead();
        if (head == null) {
            return 0;
        }
        // Integer division: a 605-pixel head gives 100-pixel rows, leaving 5 pixels unused.
        return head.getHeight() / ROW_COUNT;
    }

    private int getMaxOffset() {
        return getRowHeight() * (ROW_COUNT - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View head = getHead();
        View content = getContent();
        if (head == null || content == null || head == content) {
            return;
        }
        // The content gets the full height minus one head row, so when folded it fills everything
        // below the visible row; e.g. 1200 total with a 600 head gives 1100.
        int contentHeight = getMeasuredHeight() - head.getMeasuredHeight() / ROW_COUNT;
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(contentHeight, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View head = getHead();
        View content = getContent();
        if (head != null && content != null && head != content) {
            // The content is placed right under the head; only its translation does the folding.
            content.layout(content.getLeft(), head.getBottom(), content.getRight(), head.getBottom() + content.getMeasuredHeight());
        }
        // Reapplied after layout because the row height depends on the head's new height.
        applyOffset();
    }

    private void applyOffset() {
        int max = getMaxOffset();
        // Clamped in case the head has shrunk since the offset was set.
        if (offset > max) {
            offset = max;
        }
        View head = getHead();
        View content = getContent();
        if (head == null || content == null || head == content) {
            return;
        }
        // E.g. a max of 500, offset 250, rowNum 2 and 100-pixel rows move the head up 100 and the
        // content up 250.
        float fraction = max == 0 ? 0 : offset / max;
        head.setTranslationY(-rowNum * getRowHeight() * fraction);
        content.setTranslationY(-offset);
    }

    private void animateTo(float target) {
        if (animator != null) {
            // The running animation is cancelled so two animators never write offset at once.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    /**
     * True if the view or any visible descendant can still scroll toward its top; a ViewPager's
     * children are not searched, so only the pager's own check counts.
     */
    private boolean contentCanScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && contentCanScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only moves past the slop that are more vertical than horizontal count, so
                // sideways swipes stay with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean expanded = offset <= 0;
                    // Upward drags fold unless the head is already folded; downward drags unfold
                    // only when not fully open and the content is at its top, so the content
                    // scrolls first.
                    if ((dy < 0 && !isHeadScrooled()) || (dy > 0 && !expanded && !contentCanScrollUp(getContent()))) {
                        dragging = true;
                        // downY is reset here so the first drag step starts from this point and
                        // the view does not jump.
                        downY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so later moves arrive here when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the gesture came straight here, dragging starts once the slop is passed,
                // from the current point and offset.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                    startOffset = offset;
                }
                if (dragging) {
                    // The offset follows the finger within 0..max; e.g. a start of 100 and an
                    // upward move of 60 pixels give 160.
                    offset = Math.max(0, Math.min(getMaxOffset(), startOffset - (ev.getY() - downY)));
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half the maximum it folds fully, otherwise it opens fully.
                    animateTo(offset > getMaxOffset() / 2f ? getMaxOffset() : 0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
