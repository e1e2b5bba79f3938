package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialSearchResponse;

/**
 * A hit as a crawler makes it: the search screen's {@link wx0} under the crawlers' names. A new
 * hit is a page of further hits (type 0) until the crawler marks it a share (type 1); its address
 * (url, page url, share url) is one field, the link the hit opens.
 */
public class SearchResult extends wx0 {
    private String sourceIcon;
    /** The disk of the share, 1 Aliyun or 2 Quark. */
    private int sourceType;
    private String password;
    private boolean needsPassword;
    private String date;

    public SearchResult() {
        setType(0);
    }

    public void setTitle(String title) {
        setResourceName(title);
    }

    public String getUrl() {
        return getShareUrl();
    }

    public void setUrl(String url) {
        setShareUrl(url);
    }

    public void setPageUrl(String pageUrl) {
        setShareUrl(pageUrl);
    }

    public void setSource(String source) {
        setSourceName(source);
    }

    public void setAvailable(boolean available) {
        setValid(available);
    }

    public void setExpired(boolean expired) {
        setValid(!expired);
    }

    /** The folder the official share search found, which the share browser opens. */
    public void setExtra(OfficialSearchResponse.OfficialSearchItem extra) {
        setShareData(extra);
    }

    /** The password of the share searched in, with which the share browser asks its token. */
    public void setSearchKey(String searchKey) {
        setSharePwd(searchKey);
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNeedsPassword(boolean needsPassword) {
        this.needsPassword = needsPassword;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
