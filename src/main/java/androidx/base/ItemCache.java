package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listings of one share by folder id. The listings belong to the share token they were read with:
 * binding another token drops them.
 */
public class ItemCache {
    private final Map<String, List<CloudDiskItems.Items>> listings = new HashMap<>();
    private String token;

    public void bindToken(String shareToken) {
        if (token == null ? shareToken != null : !token.equals(shareToken)) {
            listings.clear();
        }
        token = shareToken;
    }

    public String getToken() {
        return token;
    }

    public List<CloudDiskItems.Items> get(String folderId) {
        return listings.get(folderId);
    }

    public void put(String folderId, List<CloudDiskItems.Items> items) {
        listings.put(folderId, items);
    }
}
