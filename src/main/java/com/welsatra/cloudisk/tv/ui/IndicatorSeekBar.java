/*
 * Draws the progress as "N%" text that follows the seek bar's thumb, and on every draw reports an
 * x position for an external indicator view. Touch start and stop are forwarded to an
 * IndicatorListener. That listener is registered through an overload of
 * setOnSeekBarChangeListener, because initPaint already occupies the framework listener slot.
 */
package com.welsatra.cloudisk.tv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.welsatra.cloudisk.tv.common.R;

public class IndicatorSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public Paint paint;
    public Rect textBounds = new Rect();
    public IndicatorListener listener;

    public int padding = dpToPx(50f); // 填充， 加水平padding
    public int indicatorWidth = dpToPx(50f); // 指示器的宽度

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    public final void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#00574B")); // 深绿色
        paint.setTextSize(spToPx(16));

        // Replaces any padding from XML, vertical padding included, with padding/2 on the left and
        // right. The track therefore spans the width minus padding.
        setPadding(padding / 2, 0, padding / 2, 0);

        // Progress changes are not forwarded; listeners only see them through onIndicatorUpdate
        // during drawing.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(listener != null){
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(listener != null){
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = this.getProgress() + "%";
        paint.getTextBounds(text, 0, text.length(), textBounds);

        float progress = (float) this.getProgress() / this.getMax();

        // 画出进度文字
        // x坐标：进度 * 宽度 + 微调 - 水平padding
        // y坐标：高度 微调
        float x = (padding - textBounds.width()) / 2 - padding *  progress;
        float y = this.getHeight() / 2f + textBounds.height() / 2f;
        canvas.drawText(text, x + this.getWidth() * progress , y, paint);

        // 通知监听器指示器的位置
        if (listener != null){
            // Applies the same centering to a view indicatorWidth wide. With indicatorWidth equal
            // to padding the middle term is zero: for 1000 px, 150 px padding and progress 0.5, x
            // = 500 - 75 = 425.
            x = this.getWidth() * progress  - (indicatorWidth - padding) / 2 - padding *  progress;
            listener.onIndicatorUpdate(this, this.getProgress(), x);
        }
    }

    /**
     * Overloads the SeekBar method rather than overriding it. Calling the SeekBar version would
     * replace the internal listener and stop touch forwarding.
     */
    public void setOnSeekBarChangeListener(IndicatorListener listener){
        this.listener = listener;
    }

    public interface IndicatorListener {

        /**
         * 进度指示器位置更新
         *
         * @param x        指示器的x坐标
         */
        void onIndicatorUpdate(SeekBar seekBar, int progress, float x);

        void onStopTrackingTouch(SeekBar seekBar);

        void onStartTrackingTouch(SeekBar seekBar);
    }
}
