package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the files of one kind (Aliyun category video, audio or image) out of a listing, in
 * listing order, for the player or viewer opened from it; a null listing gives an empty list.
 */
public class MediaFilter {

    public static ArrayList<CloudDiskItems.Items> filterVideos(List<CloudDiskItems.Items> items) {
        return byCategory(items, "video");
    }

    public static ArrayList<CloudDiskItems.Items> videoItems(List<CloudDiskItems.Items> items) {
        return byCategory(items, "video");
    }

    public static ArrayList<CloudDiskItems.Items> audioItems(List<CloudDiskItems.Items> items) {
        return byCategory(items, "audio");
    }

    public static ArrayList<CloudDiskItems.Items> imageItems(List<CloudDiskItems.Items> items) {
        return byCategory(items, "image");
    }

    /**
     * The videos of the listing as the player's items.
     */
    public static ArrayList<VideoItem> toPlayList(List<CloudDiskItems.Items> items) {
        ArrayList<VideoItem> playList = new ArrayList<>();
        for (CloudDiskItems.Items item : byCategory(items, "video")) {
            playList.add(NumberText.toVideoItem(item));
        }
        return playList;
    }

    private static ArrayList<CloudDiskItems.Items> byCategory(List<CloudDiskItems.Items> items, String category) {
        ArrayList<CloudDiskItems.Items> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (CloudDiskItems.Items item : items) {
            if ("file".equals(item.getType()) && category.equals(item.getCategory())) {
                result.add(item);
            }
        }
        return result;
    }
}
