package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.cytenor.anterroom.R;

/**
 * An image button that writes its content description under its image, so that a button whose icon is a plain
 * stand-in shape still says what it does; the word hides with the button.
 */
public class WordImageView extends ImageView {
    /** The words' paint, made once like the app's other painted widgets; drawing is on the main thread only. */
    private static final Paint WORD_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        WORD_PAINT.setTextAlign(Paint.Align.CENTER);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeRoom(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /** Keeps the image clear of the word's line at the bottom. */
    static void makeRoom(ImageView view) {
        int room = (int) (14 * view.getResources().getDisplayMetrics().density);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), Math.max(view.getPaddingBottom(), room));
    }

    static void drawWord(ImageView view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (word != null) {
            drawWord(view, canvas, word.toString(), view.getScrollX() + view.getWidth() / 2f, view.getWidth(), view.getScrollY() + view.getHeight());
        }
    }

    /** Writes the word with its bottom at bottom, centred on centerX, shrunk to the width if it is longer. */
    static void drawWord(View view, Canvas canvas, String word, float centerX, float width, float bottom) {
        WORD_PAINT.setTextSize(10 * view.getResources().getDisplayMetrics().scaledDensity);
        if (WORD_PAINT.measureText(word) > width) {
            WORD_PAINT.setTextSize(WORD_PAINT.getTextSize() * width / WORD_PAINT.measureText(word));
        }
        WORD_PAINT.setColor(wordColor(view));
        canvas.drawText(word, centerX, bottom - WORD_PAINT.descent(), WORD_PAINT);
    }

    /** White on a dark bar, the app's black on a light one. */
    private static int wordColor(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            Drawable background = ((View) parent).getBackground();
            if (background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) == 255) {
                int color = ((ColorDrawable) background).getColor();
                if (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000) {
                    return Color.WHITE;
                }
                break;
            }
        }
        return view.getResources().getColor(R.color.font_black);
    }
}
