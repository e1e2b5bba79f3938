/*
 * Stand-in for the app's native key holder FlacKey, whose native library can't be had here. It
 * holds no key and loads nothing.
 */
package com.google.android.exoplayer2.ext.flac;

public class FlacKey {

    public static void t() {
    }
}
