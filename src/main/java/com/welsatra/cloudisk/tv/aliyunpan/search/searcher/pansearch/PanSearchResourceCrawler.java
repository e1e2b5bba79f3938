/*
 * Queries a link-search API by keyword and turns each returned share link into a SearchResult
 * titled with a name fetched for that link. The configured source type sets the pan parameter, and
 * it also picks which detail lookup runs for each link. Links whose lookup fails are skipped, and
 * expand never adds anything.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.pansearch;

import androidx.base.BaseCrawler;
import androidx.base.CrawlerConfig;
import androidx.base.HttpParams;
import androidx.base.LogUtil;
import androidx.base.SearchResult;
import androidx.base.ShareDetail;
import androidx.base.FileDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PanSearchResourceCrawler extends BaseCrawler {

    public PanSearchResourceCrawler(CrawlerConfig config) {
        super(config);
    }

    @Override
    public List<SearchResult> expand(SearchResult result) {
        return new ArrayList<>();
    }

    @Override
    public List<SearchResult> search(String key) {
        super.search(key);
        config.getSearchArgs();
        String apiUrl = config.getApiUrl();
        List<SearchResult> links = new ArrayList<>();
        try {
            HttpParams params = new HttpParams();
            int type = config.getSourceType();
            params.put("keyword", key);
            // Source type 2 selects one pan value, and every other type gets the other one.
            if (type == 2) {
                params.put("pan", "quark");
            } else {
                params.put("pan", "aliyundrive");
            }

            String res = getWithParams(apiUrl, params);
            List<String> list = parseLinks(res);
            for (int i = 0; i < list.size(); i++) {
                String link = list.get(i);
                String name;
                if (config.getSourceType() == 2) {
                    ShareDetail detail = getShareDetail(link);
                    if (detail == null) {
                        continue;
                    }
                    name = detail.getData().getFile().getName();
                } else {
                    // Other types need a file detail that passes isValid; the title then comes
                    // from getFileName, which also receives the link.
                    FileDetail detail = getFileDetail(link);
                    if (!isValid(detail)) {
                        continue;
                    }
                    name = getFileName(detail, link);
                }
                SearchResult res1 = new SearchResult();
                res1.setTitle(name);
                res1.setSourceName(config.getSourceName());
                res1.setSourceIcon(config.getSourceIcon());
                res1.setSourceType(sourceType);
                res1.setShareUrl(link);
                res1.setType(1);
                res1.setAvailable(true);
                res1.setPassword(null);
                links.add(res1);
            }
        } catch (IOException e) {
            // links is declared outside the try, so results built before an exception are still
            // returned after the error is logged.
            LogUtil.error("搜索PanSearchResourceCrawler出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索PanSearchResourceCrawler解析出错", e);
        }
        return links;
    }
}
