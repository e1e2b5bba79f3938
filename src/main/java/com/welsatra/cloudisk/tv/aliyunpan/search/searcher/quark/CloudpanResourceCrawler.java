/*
 * Searches a JSON API for shares by keyword and keeps only those whose share detail can be loaded.
 * A single POST asks for page 1 with 15 entries and pan type 2. A response code other than 200, or
 * a missing or empty item list, ends the search with an empty list. Each item's URL is then
 * checked through getShareDetail, and the share's file name becomes the result title. expand never
 * adds anything.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark;

import androidx.base.BaseCrawler;
import androidx.base.CrawlerConfig;
import androidx.base.LogUtil;
import androidx.base.SearchRequest;
import androidx.base.SearchResponse;
import androidx.base.SearchResult;
import androidx.base.ShareDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudpanResourceCrawler extends BaseCrawler {

    public CloudpanResourceCrawler(CrawlerConfig config) {
        super(config);
    }

    @Override
    public List<SearchResult> expand(SearchResult result) {
        return Collections.emptyList();
    }

    @Override
    public List<SearchResult> search(String key) {
        super.search(key);
        String apiUrl = config.getApiUrl();
        try {
            SearchRequest request = new SearchRequest();
            request.setPanType(2);
            request.setPage(1);
            request.setPageSize(15);
            request.setKeyword(key);
            String res = postJson(apiUrl, gson.toJson(request));
            SearchResponse searchResponse = gson.fromJson(res, SearchResponse.class);
            if (searchResponse.getCode() != 200) {
                return Collections.emptyList();
            }
            if (searchResponse.getData() == null || searchResponse.getData().getItems() == null || searchResponse.getData().getItems().isEmpty()) {
                return Collections.emptyList();
            }

            List<SearchResult> links = new ArrayList<>();
            List<SearchResponse.SearchData.SearchItem> list = searchResponse.getData().getItems();
            for (int i = 0; i < list.size(); i++) {
                SearchResponse.SearchData.SearchItem item = list.get(i);
                String link = item.getUrl();
                // One detail request runs per item; a null detail drops only that item.
                ShareDetail detail = getShareDetail(link);
                if (detail == null) {
                    continue;
                }
                SearchResult result = new SearchResult();
                result.setExpired(false);
                result.setType(1);
                result.setTitle(detail.getData().getFile().getName());
                result.setSourceName(config.getSourceName());
                result.setSourceIcon(config.getSourceIcon());
                result.setSourceType(sourceType);
                result.setShareUrl(link);
                result.setAvailable(true);
                result.setPassword(null);
                links.add(result);
            }
            return links;
        } catch (IOException e) {
            LogUtil.error("搜索QuarkSoResourceCrawler出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索QuarkSoResourceCrawler解析出错", e);
        }
        return Collections.emptyList();
    }
}
