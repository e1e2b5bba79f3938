/*
 * Stand-in for libVLC's Media (org.videolan.libvlc): a location to play with its per-media
 * options (":start-time=SECONDS" is honoured by the MediaPlayer stand-in). Nothing is opened or
 * decoded. Written from the app's calls.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    private final Uri uri;
    private final List<String> options = new ArrayList<>();
    private boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    Uri getUri() {
        return uri;
    }

    /** Adds an option for this media only, written ":name=value". */
    public void addOption(String option) {
        options.add(option);
    }

    List<String> getOptions() {
        return options;
    }

    /** Gives up the caller's hold on the media; a MediaPlayer it was set on keeps it. */
    public void release() {
        released = true;
    }

    /**
     * The start position set with ":start-time=SECONDS", in milliseconds, or 0 when none.
     */
    long getStartTime() {
        long start = 0;
        for (String option : options) {
            if (option.startsWith(":start-time=")) {
                try {
                    start = (long) (Double.parseDouble(option.substring(":start-time=".length())) * 1000);
                } catch (NumberFormatException e) {
                    start = 0;
                }
            }
        }
        return start;
    }

    /** Kinds of slave (extra) inputs for MediaPlayer.addSlave. */
    public static class Slave {
        public static class Type {
            public static final int Subtitle = 0;
            public static final int Audio = 1;
        }
    }
}
