/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.libvlc). libVLC's native libraries cannot load
 * on this JVM, so this plain stand-in decodes nothing: it keeps the state the players set and
 * read (media, playing or paused, time, rate, volume, scale, delays, tracks, attached views) and
 * sends the player events (on the main thread, as libVLC does) for what they do. While playing,
 * the time runs with the clock at the rate set, with a TimeChanged event each half second. On
 * opening, the length is read from the container's header (MP4's mvhd, Matroska's Duration; the
 * stream fetched through the app's HTTP client), then LengthChanged is sent; at the length the
 * media ends (EndReached). Nothing is decoded: the length stays 0 (unknown) for other containers,
 * and there are no tracks but the subtitles added with addSlave. Written from the app's calls.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.util.VLCVideoLayout;

import androidx.base.HttpClientManager;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    private final LibVLC libVLC;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private Media media;
    /** Whether the current media has been opened (first play since setMedia or stop). */
    private boolean opened;
    private boolean playing;
    private boolean released;
    private long time;
    /** The clock's time (uptime) up to which time has run. */
    private long clockAt;
    private long length;
    private float rate = 1f;
    private int volume = 100;
    private ScaleType videoScale = ScaleType.SURFACE_BEST_FIT;
    private boolean audioDigitalOutput;
    private long spuDelay;
    private long audioDelay;
    private VLCVideoLayout videoLayout;
    private final List<TrackDescription> videoTracks = new ArrayList<>();
    private final List<TrackDescription> audioTracks = new ArrayList<>();
    private final List<TrackDescription> spuTracks = new ArrayList<>();
    private int videoTrack = -1;
    private int audioTrack = -1;
    private int spuTrack = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing && !released) {
                long now = getTime();
                if (length > 0 && now >= length) {
                    time = length;
                    playing = false;
                    send(new Event(Event.EndReached));
                    return;
                }
                send(new Event(Event.TimeChanged, 0f, now));
                mainHandler.postDelayed(this, 500);
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    /** Makes this media the one to play; playback stops and starts over at its beginning. */
    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        opened = false;
        time = 0;
        length = 0;
        spuTracks.clear();
        spuTrack = -1;
        send(new Event(Event.MediaChanged));
    }

    public boolean hasMedia() {
        return media != null;
    }

    /**
     * Starts or resumes playback of the media. The first play after setMedia sends Opening,
     * Buffering 100%, Playing and Vout (when views are attached), and starts at the media's
     * ":start-time" option.
     */
    public void play() {
        if (media == null || released || libVLC.isReleased() || playing) {
            return;
        }
        playing = true;
        clockAt = SystemClock.uptimeMillis();
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, 500);
        if (!opened) {
            opened = true;
            time = media.getStartTime();
            readLength(media);
            send(new Event(Event.Opening));
            send(new Event(Event.Buffering, 100f, 0));
            send(new Event(Event.Playing));
            if (videoLayout != null) {
                send(new Event(Event.Vout));
            }
        } else {
            send(new Event(Event.Playing));
        }
    }

    public void pause() {
        if (playing) {
            run();
            playing = false;
            send(new Event(Event.Paused));
        }
    }

    public void stop() {
        if (opened) {
            playing = false;
            opened = false;
            time = 0;
            send(new Event(Event.Stopped));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Playback time in milliseconds. */
    public long getTime() {
        run();
        return time;
    }

    /** Lets the time run up to now while playing. */
    private void run() {
        long now = SystemClock.uptimeMillis();
        if (playing) {
            time += (long) ((now - clockAt) * rate);
        }
        clockAt = now;
    }

    /** Seeks to a time in milliseconds (within the length, once it is known). */
    public void setTime(long time) {
        if (media == null) {
            return;
        }
        long target = Math.max(0, time);
        if (length > 0) {
            target = Math.min(target, length);
        }
        this.time = target;
        clockAt = SystemClock.uptimeMillis();
        send(new Event(Event.TimeChanged, 0f, target));
    }

    /** Length of the media in milliseconds; 0 while unknown. */
    public long getLength() {
        return length;
    }

    public void setRate(float rate) {
        run();
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    /** Volume from 0 to 200 (100 is the media's own level); returns 0 when set. */
    public int setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setVideoScale(ScaleType type) {
        this.videoScale = type;
    }

    public ScaleType getVideoScale() {
        return videoScale;
    }

    /** Whether audio goes out undecoded (passthrough) to a digital output. */
    public boolean setAudioDigitalOutputEnabled(boolean enabled) {
        this.audioDigitalOutput = enabled;
        return true;
    }

    /** Subtitle delay in microseconds. */
    public long getSpuDelay() {
        return spuDelay;
    }

    public boolean setSpuDelay(long delay) {
        this.spuDelay = delay;
        return true;
    }

    /** Audio delay in microseconds. */
    public long getAudioDelay() {
        return audioDelay;
    }

    public boolean setAudioDelay(long delay) {
        this.audioDelay = delay;
        return true;
    }

    public int getVideoTracksCount() {
        return videoTracks.size();
    }

    public TrackDescription[] getVideoTracks() {
        return videoTracks.toArray(new TrackDescription[0]);
    }

    /** Id of the selected video track, -1 when none. */
    public int getVideoTrack() {
        return videoTrack;
    }

    public boolean setVideoTrack(int index) {
        if (!hasTrack(videoTracks, index)) {
            return false;
        }
        videoTrack = index;
        return true;
    }

    public int getAudioTracksCount() {
        return audioTracks.size();
    }

    public TrackDescription[] getAudioTracks() {
        return audioTracks.toArray(new TrackDescription[0]);
    }

    /** Id of the selected audio track, -1 when none. */
    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int index) {
        if (!hasTrack(audioTracks, index)) {
            return false;
        }
        audioTrack = index;
        return true;
    }

    public int getSpuTracksCount() {
        return spuTracks.size();
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks.toArray(new TrackDescription[0]);
    }

    /** Id of the selected subtitle track, -1 when none. */
    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int index) {
        if (!hasTrack(spuTracks, index)) {
            return false;
        }
        spuTrack = index;
        return true;
    }

    private static boolean hasTrack(List<TrackDescription> tracks, int id) {
        for (TrackDescription track : tracks) {
            if (track.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds an extra input to the current media: a subtitle file becomes a subtitle track
     * (with a "Disable" entry before the first one), selected when select is true.
     */
    public boolean addSlave(int type, Uri uri, boolean select) {
        if (media == null || type != Media.Slave.Type.Subtitle || uri == null) {
            return false;
        }
        if (spuTracks.isEmpty()) {
            spuTracks.add(new TrackDescription(-1, "Disable"));
        }
        String name = uri.getLastPathSegment() == null ? uri.toString() : uri.getLastPathSegment();
        int id = spuTracks.size();
        spuTracks.add(new TrackDescription(id, name));
        if (select) {
            spuTrack = id;
        }
        return true;
    }

    /**
     * Makes the layout this player's video output. dm (a display manager) is not used here;
     * subtitles and textureView choose how the real player draws.
     */
    public void attachViews(VLCVideoLayout surfaceFrame, Object dm, boolean subtitles, boolean textureView) {
        this.videoLayout = surfaceFrame;
        if (playing) {
            send(new Event(Event.Vout));
        }
    }

    public void detachViews() {
        this.videoLayout = null;
    }

    /** Stops and frees the player; no events are sent after this. */
    public void release() {
        playing = false;
        opened = false;
        media = null;
        videoLayout = null;
        eventListener = null;
        released = true;
    }

    /** Reads the media's length in the background; LengthChanged once it is known. */
    private void readLength(final Media opening) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long ms;
                try (InputStream in = open(opening.getUri())) {
                    byte[] head = new byte[256 * 1024];
                    int n = 0;
                    for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; ) {
                        n += r;
                    }
                    ms = containerLength(ByteBuffer.wrap(head, 0, n));
                } catch (IOException | RuntimeException e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (media == opening && !released && ms > 0) {
                            length = ms;
                            send(new Event(Event.LengthChanged));
                        }
                    }
                });
            }
        }, "libvlc-open").start();
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(new File(uri.getPath()));
        }
        Response response = HttpClientManager.getInstance().getClient()
                .newCall(new Request.Builder().url(uri.toString()).build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response.body().byteStream();
    }

    /** The length in ms from an MP4 (moov/mvhd) or Matroska (Info: TimecodeScale, Duration) header; 0 when not found. */
    static long containerLength(ByteBuffer b) {
        if (b.remaining() >= 8 && b.getInt(4) == 0x66747970) { // "ftyp"
            for (int at = 0; at + 8 <= b.limit(); ) {
                int size = b.getInt(at);
                int type = b.getInt(at + 4);
                if (type == 0x6d6f6f76) { // "moov": its boxes follow
                    at += 8;
                } else if (type == 0x6d766864) { // "mvhd"
                    boolean v1 = b.get(at + 8) == 1;
                    long scale = b.getInt(at + (v1 ? 28 : 20)) & 0xffffffffL;
                    long duration = v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                    return scale > 0 ? duration * 1000 / scale : 0;
                } else if (size < 8) {
                    return 0;
                } else {
                    at += size;
                }
            }
        } else if (b.remaining() >= 4 && b.getInt(0) == 0x1a45dfa3) { // EBML
            long scaleNs = 1000000;
            for (int i = 0; i + 12 <= b.limit(); i++) {
                if ((b.getInt(i) >>> 8) == 0x2ad7b1 && (b.get(i + 3) & 0xf0) == 0x80) {
                    int len = b.get(i + 3) & 0x0f;
                    scaleNs = 0;
                    for (int k = 0; k < len; k++) {
                        scaleNs = scaleNs << 8 | (b.get(i + 4 + k) & 0xff);
                    }
                } else if (b.getShort(i) == 0x4489 && (b.get(i + 2) & 0xff) == 0x88) {
                    return (long) (b.getDouble(i + 3) * scaleNs / 1000000);
                } else if (b.getShort(i) == 0x4489 && (b.get(i + 2) & 0xff) == 0x84) {
                    return (long) (b.getFloat(i + 3) * scaleNs / 1000000);
                }
            }
        }
        return 0;
    }

    /** Sends an event to the listener set when it arrives, on the main thread. */
    private void send(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = eventListener;
                if (!released && listener != null) {
                    listener.onEvent(event);
                }
            }
        });
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    /** A player event: type is one of the constants below. */
    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;

        public final int type;
        private final float buffering;
        private final long timeChanged;

        Event(int type) {
            this(type, 0f, 0);
        }

        Event(int type, float buffering, long timeChanged) {
            this.type = type;
            this.buffering = buffering;
            this.timeChanged = timeChanged;
        }

        /** For Buffering: how much is buffered, in percent. */
        public float getBuffering() {
            return buffering;
        }

        /** For TimeChanged: the new time in milliseconds. */
        public long getTimeChanged() {
            return timeChanged;
        }
    }

    /** How the video is fitted into its layout. */
    public enum ScaleType {
        SURFACE_BEST_FIT,
        SURFACE_FIT_SCREEN,
        SURFACE_16_9,
        SURFACE_4_3
    }

    /** One track of the media: its id (what set*Track takes) and name. */
    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
