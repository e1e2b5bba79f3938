/*
 * Stands in for: ExoPlayer's VP9 extension renderer (LibvpxVideoRenderer), whose decoder is a native library
 * that is not served for this JVM: a NativeDecoderRenderer, which supports no format.
 */
package com.google.android.exoplayer2.ext.vp9;

import android.os.Handler;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.NativeDecoderRenderer;

public class LibvpxVideoRenderer extends NativeDecoderRenderer {

    public LibvpxVideoRenderer(long allowedJoiningTimeMs) {
        super(C.TRACK_TYPE_VIDEO);
    }

    /** The form ExoPlayer's DefaultRenderersFactory creates it in. */
    public LibvpxVideoRenderer(long allowedJoiningTimeMs, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        this(0);
    }
}
