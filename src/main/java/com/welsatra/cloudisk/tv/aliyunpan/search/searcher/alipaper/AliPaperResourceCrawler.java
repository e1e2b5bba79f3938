/*
 * Searches a site that needs a session token. On the first call, or after a failure has cleared
 * the token, a get_token query fetches it; then a search query returns JSON items whose ids become
 * Aliyun share urls. Each url is fetched and kept only if its page is valid, so the results
 * already carry their url and title and resolveDetail has nothing to add.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipaper;

import androidx.base.BaseResourceCrawler;
import androidx.base.HttpPage;
import androidx.base.HttpParams;
import androidx.base.LogUtil;
import androidx.base.SearchConfig;
import androidx.base.SearchResult;
import androidx.base.SearchResponse;
import androidx.base.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliPaperResourceCrawler extends BaseResourceCrawler {
    /**
     * Static, so one token is shared by every instance and thread. It is set lazily and reset to
     * null by either catch, so the next search fetches a fresh one.
     */
    public static String token;

    public AliPaperResourceCrawler(SearchConfig searchConfig) {
        super(searchConfig);
    }

    @Override
    public List<SearchResult> resolveDetail(SearchResult searchResult) {
        // Always empty, because search already builds final results with the url and title set.
        return new ArrayList<>();
    }

    @Override
    public List<SearchResult> search(String keyword) {
        super.search(keyword);
        String baseUrl = config.getBaseUrl();
        String url = config.getSearchUrl();
        List<SearchResult> res = new ArrayList<>();
        try {
            if (token == null) {
                // 先获取搜索用的 token
                HttpParams tokenParams = new HttpParams();
                tokenParams.put("action", "get_token");

                String tokenQueryUrl = baseUrl + "/tool/alipaper/";
                String response = postQuery(tokenQueryUrl, tokenParams);
                // A reply without the success marker ends the search with an empty list and leaves
                // the token null for the next attempt.
                if (!response.contains("{\"success\":true")) {
                    return Collections.emptyList();
                }
                //{"success":true,"data":"token"}
                token = StringUtils.substringBetween(response, "\"data\":\"", "\"");
            }

            HttpParams params = new HttpParams();
            params.put("action", "search");
            params.put("from", "web");
            params.put("token", token);
            params.put("keyword", keyword);

            String response = postQuery(url, params);

            // An empty reply makes fromJson return null, and a missing items list is also null;
            // either case throws below, is caught, and clears the token.
            SearchResponse searchResponse = gson.fromJson(response, SearchResponse.class);
            List<SearchResponse.Item> items = searchResponse.getItems();

            for (int i = 0; i < items.size(); i++) {
                SearchResponse.Item item = items.get(i);
                String page_url = "https://www.aliyundrive.com/s/" + item.getId();

                // Each item costs one page fetch, run one after another, so search time grows with
                // the item count.
                HttpPage httpPage = fetchPage(page_url);

                if (isValid(httpPage)) {
                    SearchResult sr = new SearchResult();
                    sr.setUrl(page_url);
                    sr.setType(1);
                    sr.setTitle(extractTitle(httpPage, page_url));
                    sr.setSource(config.getSiteName());
                    sr.setSourceIcon(config.getSiteIcon());
                    sr.setSourceName(sourceName);
                    sr.setValid(true);
                    sr.setPassword(null);
                    res.add(sr);
                }
            }
        } catch (IOException e) {
            // Results added before the failure are still returned, because res is returned after
            // the catches.
            token = null;
            LogUtil.error("搜索mysite出错", e);
        } catch (Exception e) {
            token = null;
            LogUtil.error("搜索mysite解析出错", e);
        }
        return res;
    }
}
