/*
 * Draws a percentage as a ring inside the view's padded content box: a translucent full circle, a
 * round-capped arc in the progress colour that starts at the top and runs clockwise, and the
 * number with a percent sign centred inside. The value lives in progress and is clamped to 0-100.
 * setProgress sets it at once, while animateProgress drives it up from 0 through a decelerating
 * ValueAnimator whose every frame goes through setProgress. Stroke width, radius and text size are
 * recomputed in each onDraw from the box's smaller side, so the ring scales with the view.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A ring that shows a percentage (the used share of the disk space): a faint full circle, an arc
 * in the progress colour, and the number in the middle.
 */
public class CircleProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setStyle(Paint.Style.STROKE);
        // White with alpha 0x33, so the track shows only faintly behind the arc.
        backPaint.setColor(0x33FFFFFF);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Colour of the arc, as a colour resource.
     */
    public void setProgColor(@ColorRes int colorRes) {
        progPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the percentage (0-100) at once.
     */
    public void setProgress(int value) {
        // Out-of-range values are pinned: 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /**
     * Runs the arc from 0 to the percentage over the given milliseconds.
     */
    public void animateProgress(int value, int durationMs) {
        // Stops a running animation first, so two animators don't both feed setProgress.
        if (animator != null) {
            animator.cancel();
        }
        // Always starts from 0, whatever the current progress is.
        animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(100, value)));
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A zero or negative content box draws nothing.
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        backPaint.setStrokeWidth(stroke);
        progPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is pulled in by half the stroke so the stroke stays inside the box: size 200
        // gives stroke 20, radius 90, and an outer edge 100 from the centre.
        float radius = (size - stroke) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(arcRect, backPaint);
        // The arc starts at -90 degrees (12 o'clock); progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(arcRect, -90, 360f * progress / 100f, false, progPaint);
        textPaint.setTextSize(size / 4f);
        // Ascent is negative and descent positive, so subtracting their mean from cy centres the
        // glyphs vertically.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
