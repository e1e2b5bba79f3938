/*
 * Stand-in for libVLC's LibVLC (org.videolan.libvlc). libVLC's native libraries are Android builds
 * that cannot load on this JVM (the real class exits the process), so this plain stand-in only
 * keeps the options the players give; nothing is decoded. Written from the app's calls.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.options = options == null ? new ArrayList<String>() : new ArrayList<>(options);
    }

    public void release() {
        released = true;
        options.clear();
    }

    boolean isReleased() {
        return released;
    }
}
