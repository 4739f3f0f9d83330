/*
 * Shows a clear icon at the right end of the field, with a short word drawn under it, while the
 * field has focus and holds text. Tapping inside the icon's area empties the field and notifies an
 * optional listener. Visibility follows focus changes and text changes. The touch and draw code
 * check whether the icon is present in the right compound drawable slot. Extra bottom padding
 * keeps room for the word.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cytenor.anterroom.R;

/**
 * 带清除按钮的输入框
 */
public class ClearWriteEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /** The clear button's word and the room kept for it under the text. */
    private String mClearWord;
    private int mWordRoom;
    private boolean hasFocus;
    private OnClearTextListener clearTextListener;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable: one set in XML becomes the icon, otherwise a default
        // mipmap is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.search_clear_normal);
        }
        // The icon is 1.2 times the text size, so 40 px text gives a 48 by 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        mClearWord = getContext().getString(R.string.clear);
        // 12dp of room; at density 3.0 that is 36 px, added on top of the existing bottom padding.
        mWordRoom = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + mWordRoom);
        // Starts hidden, so even an icon set in XML leaves the right slot until the field has both
        // focus and text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearTextListener(OnClearTextListener clearTextListener) {
        this.clearTextListener = clearTextListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's horizontal span runs from the start of the right compound padding to the
            // inner edge of the plain right padding. Only an ACTION_UP strictly inside it clears
            // the text; other touches get normal EditText handling.
            int start = getWidth() - getTotalPaddingRight();
            int end = getWidth() - getPaddingRight();
            if (event.getX() > start && event.getX() < end) {
                setText("");
                if (clearTextListener != null) {
                    clearTextListener.onClearTextListener();
                }
                // Returning true skips EditText's own handling for this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getCompoundDrawables()[2] != null) {   // the clear button's word, under it
            int size = mClearDrawable.getBounds().width();
            // Bottom of the vertically centred icon: the middle of the area between the compound
            // paddings plus half the icon size, shifted by the scroll offset.
            float iconBottom = getScrollY() + (getHeight() + getCompoundPaddingTop() - getCompoundPaddingBottom() + size) / 2f;
            // The x value is the icon's centre, the right padding edge minus half the icon width,
            // and the scroll offset keeps it in place while the text scrolls.
            WordImageView.drawWord(this, canvas, mClearWord, getScrollX() + getWidth() - getPaddingRight() - size / 2f, size * 2, iconBottom + mWordRoom);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged only shows the icon while the field is focused.
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon is left as it is; onFocusChange has already hidden it when focus
        // was lost.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnClearTextListener {
        void onClearTextListener();
    }
}
