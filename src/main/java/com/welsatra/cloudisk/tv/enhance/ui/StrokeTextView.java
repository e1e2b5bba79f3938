/*
 * Draws text with an outline by keeping a second, unattached TextView whose paint is set to
 * stroke, and painting it on the same canvas just before this view's own filled text. The
 * constructors build that copy from the same attributes, then applyStroke sets its stroke width,
 * color and gravity. onMeasure, onLayout, onTextChanged and setLayoutParams keep its text, size
 * and bounds in step with this view so the two runs of glyphs line up. The stroke setters rerun
 * applyStroke and redraw.
 */
package com.welsatra.cloudisk.tv.enhance.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Never added to a parent; it is only measured, laid out and drawn by this view.
     */
    public TextView outlineView = null;
    public int strokeWidth = 1;
    /**
     * A color int of 0 is fully transparent, so no outline shows until setStrokeColor is called.
     */
    public int strokeColor = 0;


    public StrokeTextView(Context context) {
        super(context);
        outlineView = new TextView(context);
        applyStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineView = new TextView(context, attrs);
        applyStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineView = new TextView(context, attrs, defStyle);
        applyStroke();
    }

    /**
     * Gravity is copied only here, so a later setGravity on this view is not mirrored until a
     * stroke setter runs again.
     */
    public void applyStroke() {
        TextPaint textPaint = outlineView.getPaint();
        textPaint.setStrokeWidth(strokeWidth);               //设置描边宽度
        textPaint.setStyle(Paint.Style.STROKE);    //对文字只描边
        outlineView.setTextColor(strokeColor);               //设置描边颜色
        outlineView.setGravity(getGravity());                //设置描边对齐方式

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Outline first, then the normal fill on top, so the fill covers the inner half of the
        // stroke and only its outer edge stays visible.
        outlineView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text is synced here as well, then the copy is measured with the same specs so it
        // wraps the same way as this view.
        CharSequence outText = outlineView.getText();
        if (outText == null || !outText.equals(getText())) {
            outlineView.setText(getText());
            postInvalidate();
        }
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The superclass constructor can set text and call this method before the outlineView
        // field is assigned, so it may still be null here.
        if (outlineView != null) {
            CharSequence outText = outlineView.getText();
            if (outText == null || !outText.equals(getText())) {
                outlineView.setText(getText());
                postInvalidate();
            }
        }
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The copy gets the same params so it is sized under the same rules as this view.
        outlineView.setLayoutParams(params);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        applyStroke();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyStroke();
        invalidate();
    }
}
