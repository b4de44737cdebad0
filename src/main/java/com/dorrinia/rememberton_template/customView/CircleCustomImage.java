/*
 * Fills a circle behind the image: onDraw paints the largest circle that fits inside the padding,
 * centred there, and then lets the image view draw over it.
 */
package com.dorrinia.rememberton_template.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that draws a filled circle, in the colour from setCircleColor (white until set),
 * under its image.
 */
public class CircleCustomImage extends AppCompatImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCustomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.WHITE);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        // invalidate makes the next onDraw use the new colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a 100 by 80 view with padding 10 on every side, w is 80 and h is 60, so the centre
        // is (50, 40) and the radius 30.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}
