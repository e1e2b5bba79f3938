/*
 * Searches a forum-style site through a JSON API post filtered by the video1 tag, turning each
 * returned discussion into a SearchResult whose pageUrl is the site's /d/ page for its slug.
 * resolveDetail reads a result's url, gathers share links with parseLinks, fetches each one, and
 * keeps only those whose page passes isValid, stamping every kept entry with this site's source
 * name and icon. Errors are logged, and both methods return what they had built before the
 * failure.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.mysite;

import androidx.base.BaseResourceCrawler;
import androidx.base.HttpPage;
import androidx.base.HttpParams;
import androidx.base.LogUtil;
import androidx.base.PostResponse;
import androidx.base.SearchConfig;
import androidx.base.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YunpanShareSiteResourceCrawler extends BaseResourceCrawler {

    public YunpanShareSiteResourceCrawler(SearchConfig searchConfig) {
        super(searchConfig);
    }

    @Override
    public List<SearchResult> resolveDetail(SearchResult searchResult) {
        List<SearchResult> res = new ArrayList<>();
        try {
            // Scans the page at the result's url; when parseLinks returns no links, the loop is
            // skipped and an empty list comes back.
            String html = fetchHtml(searchResult.getUrl());
            List<String> links = parseLinks(html);

            for (int j = 0; j < links.size(); j++) {
                String link = links.get(j);
                // Each link costs its own fetch, made one after another, so pages listing many
                // links resolve slowly.
                HttpPage httpPage = fetchPage(link);

                if (isValid(httpPage)) {
                    SearchResult sr = new SearchResult();
                    // Only links whose page passes isValid reach this point, so every entry is
                    // marked valid with no password.
                    sr.setNeedsPassword(false);
                    sr.setType(1);
                    sr.setTitle(extractTitle(httpPage, link));

                    // Each new entry carries the site's source fields.
                    sr.setSource(config.getSiteName());
                    sr.setSourceIcon(config.getSiteIcon());
                    sr.setSourceName(sourceName);

                    sr.setUrl(link);
                    sr.setValid(true);
                    sr.setPassword(null);
                    res.add(sr);
                }
            }
        } catch (IOException e) {
            LogUtil.warn("YunpanShare获取资源链接出错");
        } catch (Exception e) {
            LogUtil.warn("YunpanShare解析资源链接出错");
        }
        // A failure partway through still returns the entries added so far, because res is
        // returned after both catches.
        return res;
    }

    @Override
    public List<SearchResult> search(String keyword) {
        super.search(keyword);
        String site_url = config.getBaseUrl();
        String url = config.getSearchUrl();
        List<SearchResult> res = new ArrayList<>();
        try {
            HttpParams params = new HttpParams();
            params.put("include", "user,lastPostedUser,mostRelevantPost,mostRelevantPost.user,tags,tags.parent,firstPost");
            // A keyword of abc becomes the query text "abc tag:video1", and the video1 tag is also
            // sent as filter[tag].
            params.put("filter[q]", String.format("%s tag:video1", keyword));
            params.put("filter[tag]", "video1");
            params.put("sort", "");
            // An empty sort with offset 0 fetches only the first page of matches; no later pages
            // are requested.
            params.put("page[offset]", "0");

            String html = postForm(url, params);

            // An empty body makes fromJson return null, so getData throws and the generic catch
            // leaves the list empty.
            PostResponse postResponse = gson.fromJson(html, PostResponse.class);

            List<PostResponse.Data> dataList = postResponse.getData();
            for (int i = 0; i < dataList.size(); i++) {
                PostResponse.Data data = dataList.get(i);
                SearchResult sr = new SearchResult();
                sr.setTitle(data.getAttributes().getTitle());
                sr.setSource(config.getSiteName());
                sr.setSourceIcon(config.getSiteIcon());
                sr.setSourceName(sourceName);
                // A slug of xyz gives a pageUrl of the base url followed by /d/xyz.
                String page_url = site_url + "/d/" + data.getAttributes().getSlug();
                sr.setPageUrl(page_url);
                res.add(sr);
            }
        } catch (IOException e) {
            LogUtil.error("搜索YunpanShare出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索YunpanShare解析出错", e);
        }
        return res;
    }
}
