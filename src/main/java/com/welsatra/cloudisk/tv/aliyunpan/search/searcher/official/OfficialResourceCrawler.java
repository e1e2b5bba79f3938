/*
 * Searches inside one configured share for folders whose names match a keyword. search takes the
 * share link and an optional password from the configured search args and derives the share id
 * from the link. When a password is present, it first asks ShareClient for share info and stores
 * that token in shareToken. addFolderResults then posts a JSON query to the configured API URL,
 * sending the held token as a header, and turns each folder item of the response into a
 * SearchResult. expand never adds anything.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official;

import android.text.TextUtils;

import androidx.base.BaseCrawler;
import androidx.base.CrawlerConfig;
import androidx.base.HttpHeaders;
import androidx.base.LogUtil;
import androidx.base.SearchResult;
import androidx.base.ShareClient;
import androidx.base.ShareInfo;
import androidx.base.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialResourceCrawler extends BaseCrawler {

    /**
     * Set only by search after a successful share-info lookup and never cleared here, so
     * addFolderResults still sends it on later searches by the same instance.
     */
    public String shareToken;

    public OfficialResourceCrawler(CrawlerConfig config) {
        super(config);
    }

    @Override
    public List<SearchResult> expand(SearchResult result) {
        return new ArrayList<>();
    }

    @Override
    public List<SearchResult> search(String key) {
        super.search(key);
        String args = config.getSearchArgs();
        String apiUrl = config.getApiUrl();
        // the search args may carry the share password after a comma
        String[] parts = args.split(",");
        String sharePwd;
        if (parts.length == 2) {
            args = parts[0];
            sharePwd = parts[1];
        } else {
            sharePwd = "";
        }
        String shareId = extractShareId(args);
        List<SearchResult> links = new ArrayList<>();
        // With a password, the share-info lookup comes first; a null answer returns the empty list
        // and sends no folder query.
        if (!TextUtils.isEmpty(sharePwd)) {
            ShareInfo shareInfo = ShareClient.getInstance().getShareInfo(shareId, sharePwd);
            if (shareInfo != null) {
                this.shareToken = shareInfo.getToken();
                addFolderResults(key, shareId, apiUrl, sharePwd, links);
            }
            return links;
        } else {
            addFolderResults(key, shareId, apiUrl, sharePwd, links);
            return links;
        }
    }

    public final String extractShareId(String args) {
        String shareId;
        if (TextUtils.isEmpty(args)) {
            return "";
        }
        shareId = StringUtils.between(args, "/s/", "/");
        if (TextUtils.isEmpty(shareId)) {
            int index = args.lastIndexOf("/");
            if (index == -1) {
                return "";
            }
            shareId = args.substring(index + 1);
        }
        return shareId;
    }

    public final void addFolderResults(String key, String shareId, String apiUrl, String sharePwd, List<SearchResult> links) {
        try {
            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put("share_id", shareId);
            requestBody.put("keyword", key);
            requestBody.put("limit", 100);
            requestBody.put("order_by", "name ASC");

            HttpHeaders headers = new HttpHeaders();
            if (!TextUtils.isEmpty(this.shareToken)) {
                headers.put("X-Share-Token", this.shareToken);
            }

            String res = postJsonWithHeaders(apiUrl, gson.toJson(requestBody), headers);
            OfficialSearchResponse searchResponse = gson.fromJson(res, OfficialSearchResponse.class);

            // A response without items throws here and is logged by the generic catch; folders
            // added before a failure stay in links.
            for (int i = 0; i < searchResponse.getItems().size(); ++i) {
                OfficialSearchResponse.OfficialSearchItem file = searchResponse.getItems().get(i);
                if ("folder".equals(file.getType())) {
                    SearchResult res1 = new SearchResult();
                    res1.setTitle(file.getName());
                    res1.setSourceName(config.getSourceName());
                    res1.setSourceIcon(config.getSourceIcon());
                    res1.setSourceType(sourceType);
                    res1.setExtra(file);
                    res1.setType(1);
                    // The password travels in the search key, and the whole item is kept as extra.
                    res1.setSearchKey(sharePwd);
                    res1.setAvailable(true);
                    res1.setPassword(null);
                    links.add(res1);
                }
            }
        } catch (IOException e) {
            LogUtil.error("搜索" + config.getSourceName() + "出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索" + config.getSourceName() + "解析出错", e);
        }
    }
}
