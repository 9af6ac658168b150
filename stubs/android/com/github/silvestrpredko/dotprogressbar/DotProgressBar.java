/*
 * Stand-in for the DotProgressBar view that the app calls; no registry serves it. Own code,
 * written from the app's calls: a row of dots, one of which in turn fades from the start colour
 * to the end colour.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int dotAmount = 3;
    private long animationTime = 200;
    private int startColor;
    private int endColor;

    public DotProgressBar(Context context, AttributeSet attrs) {
        // The XML attributes in attrs are not read in this stub, so the dot count, colours and
        // timing come only from the setters; the library's view reads its own attributes here.
        super(context, attrs);
    }

    public void setDotAmount(int dotAmount) {
        this.dotAmount = dotAmount;
        invalidate();
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotAmount <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int active = (int) ((now / animationTime) % dotAmount);
        float fraction = (now % animationTime) / (float) animationTime;
        float step = getWidth() / (float) (dotAmount + 1);
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < dotAmount; i++) {
            int colour = startColor;
            if (i == active) {
                colour = (Integer) evaluator.evaluate(fraction, startColor, endColor);
            } else if (i == (active + dotAmount - 1) % dotAmount) {
                colour = (Integer) evaluator.evaluate(fraction, endColor, startColor);
            }
            paint.setColor(colour);
            canvas.drawCircle(step * (i + 1), getHeight() / 2f, radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
