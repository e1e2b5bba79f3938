package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialSearchResponse;

/**
 * A search hit under the names the Aliyun share browser (ShareFileDiskFragment) reads it with;
 * thin twin of {@link ShareResource}.
 */
public class ShareParams extends ShareResource {

    /**
     * What the share fragment asks the share token with beside the share code: the share's
     * password (the Quark share fragment reads the same value as {@code wx0.m()}).
     */
    public String getShareId() {
        return getSharePwd();
    }

    public String getKeyword() {
        return getKeywordName();
    }

    /** The folder inside the share the hit points at. */
    public String getParentId() {
        return getSourceId();
    }

    public OfficialSearchResponse.OfficialSearchItem getSearchItem() {
        return getShareData();
    }

    public void setSearchItem(OfficialSearchResponse.OfficialSearchItem item) {
        setShareData(item);
    }
}
