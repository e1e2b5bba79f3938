package androidx.base;

import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The libVLC players of the app's screens that are alive (each PlayerController registers its
 * own). stopAll stops them; release, at the app's exit, stops them and lets them go.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private final List<MediaPlayer> players = new ArrayList<>();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(MediaPlayer player) {
        if (player != null && !players.contains(player)) {
            players.add(player);
        }
    }

    public synchronized void unregister(MediaPlayer player) {
        players.remove(player);
    }

    public synchronized void stopAll() {
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    public synchronized void release() {
        stopAll();
        players.clear();
    }
}
