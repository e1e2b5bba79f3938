/*
 * Scrapes an HTML search page for share links and turns each distinct one into a SearchResult.
 * search sends a GET with the keyword, page 1 and empty filters, then hands the page to
 * parseResults. parseResults cuts the HTML into item chunks, pulls a link and a title from each,
 * and confirms the link through getShareDetail. The share's file name from that detail replaces
 * the title read from the page. expand never adds anything.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark;

import android.text.TextUtils;

import androidx.base.BaseCrawler;
import androidx.base.CrawlerConfig;
import androidx.base.HttpParams;
import androidx.base.LogUtil;
import androidx.base.SearchResult;
import androidx.base.ShareDetail;
import androidx.base.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QkpansoResourceCrawler extends BaseCrawler {

    public QkpansoResourceCrawler(CrawlerConfig config) {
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
            HttpParams params = new HttpParams();
            params.put("q", key);
            params.put("exact", "false");
            params.put("page", "1");
            params.put("share_time", "");
            params.put("type", "");
            params.put("user", "");
            String res = getWithParams(apiUrl, params);
            List<SearchResult> links = parseResults(res);
            if (links.isEmpty()) {
                return Collections.emptyList();
            }
            return links;
        } catch (IOException e) {
            LogUtil.error("搜索QkpansoResourceCrawler出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索QkpansoResourceCrawler解析出错", e);
        }
        return Collections.emptyList();
    }

    /**
     * Picks the distinct quark share links out of the result page and loads each share's name.
     *
     * @param html html
     * @return links
     */
    public final List<SearchResult> parseResults(String html) {
        if (TextUtils.isEmpty(html)) {
            return Collections.emptyList();
        }
        List<String> uniqueLinks = new ArrayList<>();
        List<SearchResult> links = new ArrayList<>();

        String itemStart = "<div class=\"semi-space";
        // Splitting on the item marker leaves any text before the first marker as a chunk of its
        // own; chunks without a matching link are skipped below.
        String[] items = html.split(itemStart);
        for (String item : items) {
            String url = StringUtils.between(item, "<a href=\"", "\" target=\"_blank\"");
            if (url == null) {
                continue;
            }

            // Only links with the share prefix are kept. A link is recorded as seen before the
            // title check, so a repeat of it is skipped even if its first copy had no title.
            if (!url.startsWith("https://pan.quark.cn/s/") || uniqueLinks.contains(url)) {
                continue;
            }

            uniqueLinks.add(url);
            String title = StringUtils.between(item, "<span>", "</span>");
            if (title == null) {
                continue;
            }
            // An exception from this lookup leaves parseResults, and search then returns the empty
            // list, dropping results already built.
            ShareDetail detail = getShareDetail(url);
            if (detail == null) {
                continue;
            }
            String fixTitle = detail.getData().getFile().getName();

            SearchResult res = new SearchResult();
            res.setExpired(false);
            res.setType(1);
            res.setTitle(fixTitle);
            res.setSourceName(config.getSourceName());
            res.setSourceIcon(config.getSourceIcon());
            res.setSourceType(sourceType);
            res.setShareUrl(url);
            res.setAvailable(true);
            res.setPassword(null);
            links.add(res);
        }
        return links;
    }
}
