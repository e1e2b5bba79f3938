package androidx.base;

import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Playlist helper (obfuscated name): f puts the player's videos in episode order, by name as people
 * read it ("第2集" before "第10集").
 */
public class d81 {

    public static void f(List<VideoItem> videos) {
        if (videos == null || videos.size() < 2) {
            return;
        }
        Collections.sort(videos, new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem o1, VideoItem o2) {
                return xi0.compareNames(o1.getName(), o2.getName());
            }
        });
    }
}
