/*
 * Stand-in for libVLC's VLCVideoLayout (org.videolan.libvlc.util): the frame a MediaPlayer
 * draws its video and subtitles into. The libVLC stand-in decodes nothing, so the frame stays
 * black.
 */
package org.videolan.libvlc.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {

    public VLCVideoLayout(Context context) {
        this(context, null);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }
}
