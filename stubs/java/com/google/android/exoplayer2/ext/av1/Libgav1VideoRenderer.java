/*
 * Stands in for: ExoPlayer's AV1 extension renderer (Libgav1VideoRenderer), whose decoder is a native library
 * that is not served for this JVM. It supports no format, so ExoPlayer passes every track to the
 * next renderer in the list.
 */
package com.google.android.exoplayer2.ext.av1;

import android.os.Handler;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

public class Libgav1VideoRenderer extends BaseRenderer {

    public Libgav1VideoRenderer(long allowedJoiningTimeMs, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(C.TRACK_TYPE_VIDEO);
    }

    @Override
    public String getName() {
        return "Libgav1VideoRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
