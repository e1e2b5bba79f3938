/*
 * A checkbox widget that adds nothing to AppCompatCheckBox; its two constructors pass the context,
 * attributes and optional default style attribute straight to the parent class.
 */
package com.welsatra.cloudisk.tv.ui.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckButton extends AppCompatCheckBox  {

    public CheckButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public CheckButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
