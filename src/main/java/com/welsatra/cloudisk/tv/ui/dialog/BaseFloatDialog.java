/*
 * Dialog fragment base that resizes its window to the display's full pixel size on every resume
 * and stores those sizes in width and height. setupWindow, which runs only when a caller invokes
 * it, docks the window bottom-centre with a transparent, undimmed background.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.welsatra.cloudisk.tv.common.R;

public class BaseFloatDialog extends DialogFragment {
    /**
     * Pixel sizes filled by applyScreenSize; zero until the first resume.
     */
    public int width = 0;
    public int height = 0;

    /**
     * 初始化一些特性
     */
    public void setupWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Android requires window features to be requested before content is added to the window,
        // otherwise it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        window.setDimAmount(0f);
    }


    /**
     * 使dialog充满屏幕
     */
    public void applyScreenSize() {
        Window window = getDialog().getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = window.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        window.setLayout(width, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the window is sized again each time the dialog comes back.
        applyScreenSize();
    }
}
