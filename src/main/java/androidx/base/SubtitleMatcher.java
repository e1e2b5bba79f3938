package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SubtitleUtil#findSubtitles(List, CloudDiskItems.Items)} under the name the Aliyun list
 * uses.
 */
public class SubtitleMatcher {

    public static ArrayList<SubTitleItem> match(List<CloudDiskItems.Items> items, CloudDiskItems.Items video) {
        return SubtitleUtil.findSubtitles(items, video);
    }
}
