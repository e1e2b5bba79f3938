/*
 * Part of the stand-ins for ExoPlayer's extension renderers (av1, flac, opus, vp9), whose decoders
 * are native libraries that are not served for this JVM: a renderer that supports no format, so
 * ExoPlayer passes every track to the next renderer in the list.
 */
package com.google.android.exoplayer2.ext;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

public abstract class NativeDecoderRenderer extends BaseRenderer {

    protected NativeDecoderRenderer(int trackType) {
        super(trackType);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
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
