/*
 * ListView that draws a letter index bar along its right edge and lets the user drag on it to jump
 * between sections. The sections come from the adapter when it implements SectionIndexer,
 * including when the adapter is wrapped by a HeaderViewListAdapter. onSizeChanged lays out the bar
 * rectangle. draw paints the bar and, during a drag, a large preview of the current letter. The
 * touch methods turn the finger's y position into a section and call setSelection.
 * setFastScrollEnabled switches this index on and off instead of the platform's own fast scroller.
 */
package com.cytenor.anterroom.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexableListView extends ListView {

    /**
     * Sizes in dp; they are multiplied by mDensity to get pixels.
     */
    private static final float BAR_WIDTH_DP = 20;
    private static final float BAR_MARGIN_DP = 4;
    private static final float PREVIEW_SIZE_DP = 64;

    /**
     * Off by default; only setFastScrollEnabled turns it on.
     */
    private boolean mIndexEnabled = false;
    /**
     * True from a touch-down inside the bar until the finger lifts, the gesture is cancelled or
     * the index is switched off.
     */
    private boolean mIndexing = false;
    /**
     * -1 means no section is being previewed.
     */
    private int mCurrentSection = -1;
    private float mDensity;
    /**
     * Null until the first layout; draw and inBar check for that.
     */
    private RectF mBarRect;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPreviewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.BLACK);
        mBarPaint.setAlpha(40);
        mLetterPaint.setColor(Color.DKGRAY);
        mLetterPaint.setTextAlign(Paint.Align.CENTER);
        // The letter size uses scaledDensity, so it follows the user's font-size setting, while
        // the bar sizes use plain density.
        mLetterPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPreviewPaint.setColor(Color.BLACK);
        mPreviewPaint.setAlpha(120);
        mPreviewTextPaint.setColor(Color.WHITE);
        mPreviewTextPaint.setTextAlign(Paint.Align.CENTER);
        mPreviewTextPaint.setTextSize(36 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // super is not called, so the built-in fast scroller is not turned on and this flag drives
        // the custom index instead.
        mIndexEnabled = enabled;
        if (!enabled) {
            // Switching the index off during a drag ends the drag, so no preview is left on
            // screen.
            mIndexing = false;
        }
        invalidate();
    }

    private SectionIndexer getIndexer() {
        ListAdapter adapter = getAdapter();
        // With header or footer views, getAdapter returns the wrapper, so the real adapter has to
        // be unwrapped to find the SectionIndexer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        return indexer == null ? null : indexer.getSections();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float margin = BAR_MARGIN_DP * mDensity;
        // Example: at density 2 and width 720, the margin is 8 and the bar width is 40, so the bar
        // spans x 672 to 712 and y 8 to h-8.
        mBarRect = new RectF(w - margin - BAR_WIDTH_DP * mDensity, margin, w - margin, h - margin);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list is drawn first, so the bar and the preview appear on top of it.
        super.draw(canvas);
        Object[] sections = getSections();
        if (!mIndexEnabled || mBarRect == null || sections == null || sections.length == 0) {
            return;
        }
        canvas.drawRoundRect(mBarRect, 5 * mDensity, 5 * mDensity, mBarPaint);
        // The bar height is split evenly: 400 px and 26 sections give slots of about 15.4 px.
        float sectionHeight = mBarRect.height() / sections.length;
        // ascent is negative, so subtracting descent plus ascent and halving the result centres
        // each glyph vertically in its slot.
        float textOffset = (sectionHeight - (mLetterPaint.descent() + mLetterPaint.ascent())) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), mBarRect.centerX(), mBarRect.top + sectionHeight * i + textOffset, mLetterPaint);
        }
        // The bounds check covers a section list that has shrunk since the last touch.
        if (mIndexing && mCurrentSection >= 0 && mCurrentSection < sections.length) {
            float size = PREVIEW_SIZE_DP * mDensity;
            RectF preview = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
            canvas.drawRoundRect(preview, 8 * mDensity, 8 * mDensity, mPreviewPaint);
            // Uses the same centring as the bar letters, applied to the preview box in the middle
            // of the view.
            float y = preview.centerY() - (mPreviewTextPaint.descent() + mPreviewTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[mCurrentSection]), preview.centerX(), y, mPreviewTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the down event here keeps child rows from getting a touch that starts on the
        // bar, so onTouchEvent receives the whole drag.
        if (mIndexEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIndexEnabled) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (inBar(ev.getX(), ev.getY())) {
                        mIndexing = true;
                        // Jumps at once on touch-down, not only after the finger moves.
                        scrollToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once a drag has started on the bar, moves keep scrolling by y even outside
                    // the bar, and scrollToSection clamps the section.
                    if (mIndexing) {
                        scrollToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mIndexing) {
                        mIndexing = false;
                        // Clearing the section and redrawing removes the preview box.
                        mCurrentSection = -1;
                        invalidate();
                        return true;
                    }
                    break;
            }
        }
        // Touches outside the bar, or any touch while the index is off, keep the normal list
        // scrolling.
        return super.onTouchEvent(ev);
    }

    private boolean inBar(float x, float y) {
        Object[] sections = getSections();
        // x is only tested against the left edge, so everything from the bar's left side to the
        // view's edge counts, including the margin.
        return mBarRect != null && sections != null && sections.length > 0 && x >= mBarRect.left && y >= mBarRect.top && y <= mBarRect.bottom;
    }

    private void scrollToSection(float y) {
        Object[] sections = getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        // Example: with bar top 8, height 400 and 20 sections, each slot is 20 px; y 95 gives
        // (95-8)/20 = 4.35, which truncates to section 4.
        int section = (int) ((y - mBarRect.top) / (mBarRect.height() / sections.length));
        // The clamp handles touches above or below the bar during a drag.
        section = Math.max(0, Math.min(sections.length - 1, section));
        mCurrentSection = section;
        // The header count is added because getPositionForSection counts in the wrapped adapter,
        // while setSelection counts list positions that include headers.
        setSelection(getIndexer().getPositionForSection(section) + getHeaderViewsCount());
        invalidate();
    }
}
