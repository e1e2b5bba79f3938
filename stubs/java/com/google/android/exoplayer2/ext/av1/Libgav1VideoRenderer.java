/*
 * Stands in for: ExoPlayer's AV1 extension renderer (Libgav1VideoRenderer), whose decoder is a native library
 * that is not served for this JVM: a NativeDecoderRenderer, which supports no format.
 */
package com.google.android.exoplayer2.ext.av1;

import android.os.Handler;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.NativeDecoderRenderer;

public class Libgav1VideoRenderer extends NativeDecoderRenderer {

    public Libgav1VideoRenderer(long allowedJoiningTimeMs, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(C.TRACK_TYPE_VIDEO);
    }
}
