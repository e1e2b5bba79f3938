package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Short names of {@link MediaFilter}: a audio files, d images.
 */
public class ib extends MediaFilter {

    public static ArrayList<CloudDiskItems.Items> a(List<CloudDiskItems.Items> items) {
        return audioItems(items);
    }

    public static ArrayList<CloudDiskItems.Items> d(List<CloudDiskItems.Items> items) {
        return imageItems(items);
    }
}
