/*
 * Searches in two stages. search sends the keyword as a GET query, and parseResults turns each
 * item chunk of the HTML into a type 0 result holding a detail-page URL and the title with its
 * highlight markup stripped. expand later fetches that page and extracts the share links on it.
 * For each link whose detail reports code 200 and status 0, it makes a type 1 result with a share
 * URL.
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

public class QuarkSoResourceCrawler extends BaseCrawler {

    public String shareToken = null;

    public QuarkSoResourceCrawler(CrawlerConfig config) {
        super(config);
    }

    @Override
    public List<SearchResult> expand(SearchResult result) {
        List<SearchResult> links = new ArrayList<>();
        try {
            // The result's page is fetched. Each link found there is checked with its own detail
            // request.
            String page = getPage(result.getUrl());
            List<String> list = extractLinks(page);
            for (int i = 0; i < list.size(); i++) {
                String link = list.get(i);
                ShareDetail detail = getShareDetail(link);
                // One link that fails this check makes expand return the empty list, discarding
                // links already accepted from the page.
                if (detail == null || detail.getCode() != 200 || detail.getStatus() != 0) {
                    return Collections.emptyList();
                }

                SearchResult res = new SearchResult();
                res.setExpired(false);
                res.setType(1);
                res.setTitle(detail.getData().getFile().getName());
                res.setShareUrl(link);
                res.setAvailable(true);
                res.setPassword(null);
                links.add(res);
            }

        } catch (IOException e) {
            // links is declared outside the try, so results gathered before an exception are still
            // returned; only a message is logged, without the exception.
            LogUtil.log("QuarkSo获取资源链接出错");
        } catch (Exception e) {
            LogUtil.log("QuarkSo解析资源链接出错");
        }
        return links;
    }

    @Override
    public List<SearchResult> search(String key) {
        super.search(key);
        String apiUrl = config.getApiUrl();
        try {
            HttpParams params = new HttpParams();
            params.put("query", key);
            String res = getWithParams(apiUrl, params);
            List<SearchResult> links = parseResults(res);
            if (links.isEmpty()) {
                return Collections.emptyList();
            }
            return links;
        } catch (IOException e) {
            LogUtil.error("搜索QuarkSoResourceCrawler出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索QuarkSoResourceCrawler解析出错", e);
        }
        return Collections.emptyList();
    }

    /**
     * Reads the detail page links and their titles from the search result page.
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

        String itemStart = "class=\"flex-grow overflow-hidden";
        String[] items = html.split(itemStart);
        for (String item : items) {
            // The id after the detail-page prefix is cut out and the URL is rebuilt from it;
            // chunks where the id is missing or empty are skipped.
            String code = StringUtils.between(item, "href=\"https://www.quark.so/d/", "\"");
            if (TextUtils.isEmpty(code)) {
                continue;
            }

            String url = "https://www.quark.so/d/" + code;

            String rawTitle = StringUtils.between(item, "<h2  class=\"yp-search-result-item-text-title", "</h2>");
            if (rawTitle == null) {
                continue;
            }
            // skip the rest of the opening h2 tag and strip the keyword highlight spans
            int index = rawTitle.indexOf(">");
            String title;
            // Example: rawTitle ` x">My <span  class="text-orange-500 yp-quarkso">Movie</span>`
            // becomes "My Movie" after the cut and both replacements. Without a ">", the whole
            // trimmed text is kept. The replaceAll patterns contain no regex metacharacters, so
            // they match literally.
            if (index != -1) {
                title = rawTitle.substring(index + 1).trim();
            } else {
                title = rawTitle.trim();
            }
            title = title.replaceAll("<span  class=\"text-orange-500 yp-quarkso\">", "")
                    .replaceAll("</span>", "");

            SearchResult res = new SearchResult();
            res.setExpired(false);
            // These results carry type 0 and a page URL set with setUrl, unlike the type 1 results
            // from expand, which set a share URL instead.
            res.setType(0);
            res.setTitle(title);
            res.setSourceName(config.getSourceName());
            res.setSourceIcon(config.getSourceIcon());
            res.setSourceType(sourceType);
            res.setUrl(url);
            res.setPassword(null);
            links.add(res);
        }
        return links;
    }
}
