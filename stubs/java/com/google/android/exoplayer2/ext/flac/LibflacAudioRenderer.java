/*
 * Stands in for: ExoPlayer's FLAC extension renderer (LibflacAudioRenderer), whose decoder is a native library
 * that is not served for this JVM: a NativeDecoderRenderer, which supports no format.
 */
package com.google.android.exoplayer2.ext.flac;

import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.NativeDecoderRenderer;

public class LibflacAudioRenderer extends NativeDecoderRenderer {

    public LibflacAudioRenderer() {
        super(C.TRACK_TYPE_AUDIO);
    }

    /** The form ExoPlayer's DefaultRenderersFactory creates it in. */
    public LibflacAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        this();
    }
}
