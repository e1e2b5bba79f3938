package androidx.base;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * The app's name for the colour picker's listener (onColorSelected, onDialogDismissed).
 */
public interface ColorPickerListener extends ColorPickerDialogListener {
}
