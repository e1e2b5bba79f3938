/*
 * A CheckBox whose box is hidden and whose look comes from its state: it swaps background colour,
 * text colour and text between checked and unchecked. The constructor loads XML attributes into
 * public fields, removes the button drawable, then reapplies the current state. Each setChecked
 * call builds a fresh rounded background from those fields, so a field changed later shows only at
 * the next setChecked.
 */
package com.brarofen.buttoncheckbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

@SuppressLint("AppCompatCustomView")
public class ButtonCheckBox extends CheckBox {
    public int checkedColor, uncheckColor;
    public int checkedTextColor, uncheckTextColor;

    public float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    public String checkedText, uncheckText;

    /**
     * setupAttributes does not assign this, so it starts null and the shake stays off until
     * something sets it to true.
     */
    public Boolean shakeWhenChecked;

    public ButtonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupAttributes(attrs);

        // Without the check mark, only the background and text show each state.
        setButtonDrawable(null);

        // The super constructor read the checked attribute before the colours and texts were
        // loaded, so the look of that state is set now.
        setChecked(isChecked());
    }

    private void setupAttributes(AttributeSet attrs) {
        // Style defaults are 0, so values come only from attrs and the theme; recycle in finally
        // returns the array even if a read throws.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonCheckBox, 0, 0);
        try {
            // backgrounds
            checkedColor = array.getColor(R.styleable.ButtonCheckBox_checkedColor, Color.BLUE);
            uncheckColor = array.getColor(R.styleable.ButtonCheckBox_uncheckColor, Color.RED);

            // radius
            topLeftRadius = array.getFloat(R.styleable.ButtonCheckBox_topLeftRadius, 0);
            topRightRadius = array.getFloat(R.styleable.ButtonCheckBox_topRightRadius, 0);
            bottomLeftRadius = array.getFloat(R.styleable.ButtonCheckBox_bottomLeftRadius, 0);
            bottomRightRadius = array.getFloat(R.styleable.ButtonCheckBox_bottomRightRadius, 0);

            // textColor
            checkedTextColor = array.getColor(R.styleable.ButtonCheckBox_checkedTextColor, Color.BLACK);
            uncheckTextColor = array.getColor(R.styleable.ButtonCheckBox_uncheckTextColor, Color.BLACK);

            // text
            checkedText = array.getString(R.styleable.ButtonCheckBox_checkedText);
            uncheckText = array.getString(R.styleable.ButtonCheckBox_uncheckText);
        } finally {
            array.recycle();
        }
    }

    /**
     * The radii array lists corners clockwise as x,y pairs, so bottom right (q4) comes before
     * bottom left (q3); q1=8, q4=4, others 0 gives {8,8,0,0,4,4,0,0}.
     */
    public Drawable createBackground(int color, float q1, float q2, float q3, float q4) {
        GradientDrawable grad = new GradientDrawable();

        float[] radii = new float[8];
        // top left
        radii[0] = q1;
        radii[1] = q1;
        // top right
        radii[2] = q2;
        radii[3] = q2;
        // bottom right
        radii[4] = q4;
        radii[5] = q4;
        // bottom left
        radii[6] = q3;
        radii[7] = q3;

        grad.setColor(color);
        grad.setCornerRadii(radii);

        return grad;
    }

    @Override
    public void setChecked(boolean checked) {
        // Calling super first keeps isChecked current before the look changes.
        super.setChecked(checked);
        if (checked) {
            setBackgroundDrawable(createBackground(checkedColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
            setTextColor(checkedTextColor);
            setText(checkedText);

            // Boolean.TRUE.equals treats null as false.
            if (Boolean.TRUE.equals(shakeWhenChecked)) {
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                startAnimation(shake);
            }
        } else {
            setBackgroundDrawable(createBackground(uncheckColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
            setTextColor(uncheckTextColor);
            setText(uncheckText);
        }
    }
}
