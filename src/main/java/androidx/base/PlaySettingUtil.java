/*
 * Keeps per-folder playback settings as one JSON map in Hawk, keyed by folder id. Each save loads
 * the whole map, changes or creates the folder's jh1 record through edit, and writes the whole map
 * back; getSkipRecord loads it and picks one record.
 */
package androidx.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * The follow-series settings (追剧) per folder id ({@link SkipRecord}): intro and outro skip times
 * and the chosen tracks, kept as one JSON map in Hawk under {@link #KEY_FOLLOW_SETTINGS}.
 */
public class PlaySettingUtil {
    public static final String KEY_FOLLOW_SETTINGS = "followSettings";
    private static final Gson GSON = new Gson();

    /**
     * Stored text that is missing or empty, or a parse that gives null, yields a new empty map, so
     * callers never get null.
     */
    private static synchronized Map<String, jh1> load() {
        String json = Hawk.get(KEY_FOLLOW_SETTINGS, "");
        Map<String, jh1> records = TextUtils.isEmpty(json) ? null
                : GSON.<Map<String, jh1>>fromJson(json, new TypeToken<HashMap<String, jh1>>() {
                }.getType());
        return records != null ? records : new HashMap<String, jh1>();
    }

    private static synchronized void store(Map<String, jh1> records) {
        Hawk.put(KEY_FOLLOW_SETTINGS, GSON.toJson(records));
    }

    /**
     * A new record is put into the map before it is returned, so the caller's field changes reach
     * the map that store writes.
     */
    private static synchronized jh1 edit(Map<String, jh1> records, String folderId) {
        jh1 record = records.get(folderId);
        if (record == null) {
            record = new jh1();
            records.put(folderId, record);
        }
        return record;
    }

    /**
     * The folder's settings, or null when none are stored.
     */
    public static jh1 getSkipRecord(String folderId) {
        return folderId == null ? null : load().get(folderId);
    }

    /**
     * Stores the folder's skip times; 0 and 0 clears them.
     */
    public static synchronized void saveSkipTime(String folderId, long startSec, long endSec) {
        // The class lock is held from load to store, so two saves cannot read the same old map and
        // overwrite each other's change.
        Map<String, jh1> records = load();
        jh1 record = edit(records, folderId);
        record.startSkipTimeSec = startSec;
        record.endSkipTimeSec = endSec;
        // The record is dropped only when both skip times are 0 and all three tracks are below 0;
        // clearing skips on a folder with audio track 2 keeps a record with zero skips.
        if (startSec == 0 && endSec == 0 && record.videoTrack < 0 && record.audioTrack < 0
                && record.subtitleTrack < 0) {
            records.remove(folderId);
        }
        store(records);
    }

    public static synchronized void saveVideoTrack(String folderId, int track) {
        Map<String, jh1> records = load();
        edit(records, folderId).videoTrack = track;
        store(records);
    }

    public static synchronized void saveAudioTrack(String folderId, int track) {
        Map<String, jh1> records = load();
        edit(records, folderId).audioTrack = track;
        store(records);
    }

    public static synchronized void saveSubtitleTrack(String folderId, int track) {
        Map<String, jh1> records = load();
        edit(records, folderId).subtitleTrack = track;
        store(records);
    }

    /**
     * Forgets the folder's chosen tracks; its skip times stay.
     */
    public static synchronized void clearTrackSettings(String folderId) {
        Map<String, jh1> records = load();
        jh1 record = records.get(folderId);
        // A folder with no record writes nothing.
        if (record != null) {
            record.videoTrack = -1;
            record.audioTrack = -1;
            record.subtitleTrack = -1;
            store(records);
        }
    }

    /**
     * Forgets the settings of every folder.
     */
    public static synchronized void clearFollowSettings() {
        // With the key gone, the next load starts from an empty map.
        Hawk.delete(KEY_FOLLOW_SETTINGS);
    }
}
