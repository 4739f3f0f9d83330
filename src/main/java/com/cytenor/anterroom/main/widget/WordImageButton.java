package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The {@link WordImageView} of an image button: writes its content description under its image.
 */
public class WordImageButton extends ImageButton {

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        WordImageView.makeRoom(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WordImageView.drawWord(this, canvas);
    }
}
