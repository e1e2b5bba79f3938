/*
 * Stands in for: ExoPlayer's VP9 extension renderer (LibvpxVideoRenderer), whose decoder is a native library
 * that is not served for this JVM. It supports no format, so ExoPlayer passes every track to the
 * next renderer in the list.
 */
package com.google.android.exoplayer2.ext.vp9;

import android.os.Handler;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

public class LibvpxVideoRenderer extends BaseRenderer {

    public LibvpxVideoRenderer(long allowedJoiningTimeMs) {
        super(C.TRACK_TYPE_VIDEO);
    }

    /** The form ExoPlayer's DefaultRenderersFactory creates it in. */
    public LibvpxVideoRenderer(long allowedJoiningTimeMs, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        this(0);
    }

    @Override
    public String getName() {
        return "LibvpxVideoRenderer";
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
