/*
 * Stands in for: ExoPlayer's Opus extension renderer (LibopusAudioRenderer), whose decoder is a native library
 * that is not served for this JVM: a NativeDecoderRenderer, which supports no format.
 */
package com.google.android.exoplayer2.ext.opus;

import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.NativeDecoderRenderer;

public class LibopusAudioRenderer extends NativeDecoderRenderer {

    public LibopusAudioRenderer() {
        super(C.TRACK_TYPE_AUDIO);
    }

    /** The form ExoPlayer's DefaultRenderersFactory creates it in. */
    public LibopusAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        this();
    }
}
