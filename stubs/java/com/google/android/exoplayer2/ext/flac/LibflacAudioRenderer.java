/*
 * Stands in for: ExoPlayer's FLAC extension renderer (LibflacAudioRenderer), whose decoder is a native library
 * that is not served for this JVM. It supports no format, so ExoPlayer passes every track to the
 * next renderer in the list.
 */
package com.google.android.exoplayer2.ext.flac;

import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

public class LibflacAudioRenderer extends BaseRenderer {

    public LibflacAudioRenderer() {
        super(C.TRACK_TYPE_AUDIO);
    }

    /** The form ExoPlayer's DefaultRenderersFactory creates it in. */
    public LibflacAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        this();
    }

    @Override
    public String getName() {
        return "LibflacAudioRenderer";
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
