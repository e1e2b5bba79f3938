/*
 * Crawls a search site that answers a form post with HTML rows, turning each folder or video row
 * into a SearchResult whose pageUrl points at the site's own /s/ page. search posts the keyword,
 * splitRows cuts the reply on <van-row>, and buildResults filters the rows and pulls out title,
 * date and path. resolveDetail takes a result's url, rewrites it to the /cv form and extracts one
 * share link from that page: Quark when the config type is 2, Aliyun otherwise. Failures are
 * logged and produce an empty list.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipansou;

import android.text.TextUtils;

import androidx.base.BaseResourceCrawler;
import org.jsoup.nodes.Element;
import androidx.base.HeaderMap;
import org.jsoup.Jsoup;
import androidx.base.HttpPage;
import androidx.base.HttpParams;
import androidx.base.LinkParser;
import androidx.base.LogUtil;
import androidx.base.SearchConfig;
import androidx.base.SearchResult;
import androidx.base.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlipansouResourceCrawler extends BaseResourceCrawler {
    public AlipansouResourceCrawler(SearchConfig searchConfig) {
        super(searchConfig);
    }

    @Override
    public List<SearchResult> resolveDetail(SearchResult searchResult) {
        List<SearchResult> res = new ArrayList<>();
        try {
            String pageUrl = searchResult.getUrl();
            // String.replace swaps every occurrence of "/s", so a url ending in /s/abc becomes
            // /cv/abc; any other "/s" in the url is rewritten as well.
            String fixUrl = pageUrl.replace("/s", "/cv");
            HeaderMap headerMap = new HeaderMap();
            // The unmodified url is sent as the referer, while the request itself goes to the
            // rewritten one.
            headerMap.put("referer", pageUrl);
            String html = getHtml(fixUrl, null, headerMap);

            String title;
            String urlStr;
            boolean valid;
            // A type of 2 selects Quark share links; every other type value falls through to the
            // Aliyun branch.
            if (config.getType() == 2) {
                String linkId = LinkParser.parseQuarkShareId(html);
                // When the page holds no share id, no result is produced and the empty list is
                // returned early.
                if (TextUtils.isEmpty(linkId)) {
                    return res;
                }
                urlStr = "https://pan.quark.cn/s/" + linkId;
                // A null anywhere in this getter chain throws and lands in the generic catch,
                // which yields an empty list. Quark links are marked valid without any page check.
                title = fetchQuarkTitle(urlStr).getData().getShare().getTitle();
                valid = true;
            } else {
                String linkId = LinkParser.parseAliyunShareId(html);
                if (TextUtils.isEmpty(linkId)) {
                    return res;
                }
                urlStr = "https://www.aliyundrive.com/s/" + linkId;
                HttpPage httpPage = fetchPage(urlStr);
                title = extractTitle(httpPage, urlStr);
                // Aliyun links are fetched and checked, and only a valid page yields a result.
                valid = isValid(httpPage);
            }

            if (valid) {
                SearchResult sr = new SearchResult();
                sr.setNeedsPassword(false);
                sr.setType(1);
                sr.setTitle(title);

                sr.setSource(config.getSiteName());
                sr.setSourceIcon(config.getSiteIcon());
                sr.setSourceName(sourceName);
                sr.setUrl(urlStr);
                sr.setValid(true);
                sr.setPassword(null);
                res.add(sr);
            }
        } catch (IOException e) {
            LogUtil.warn("Alipanso获取资源链接出错");
        } catch (Exception e) {
            LogUtil.warn("Alipanso解析资源链接出错");
        }
        return res;
    }

    @Override
    public List<SearchResult> search(String keyword) {
        super.search(keyword);
        String url = config.getSearchUrl();

        try {
            HttpParams params = new HttpParams();
            params.put("k", keyword);
            // Type 1 adds the extra s=0 and t=1 form fields; other types post only k.
            if (config.getType() == 1) {
                params.put("s", 0);
                params.put("t", 1);
            }
            String response = postForm(url, params);

            List<String> rows = splitRows(response);
            // splitRows returns empty only for a null or empty reply. A reply without <van-row>
            // still gives one row holding the whole text.
            if (rows.isEmpty()) {
                return Collections.emptyList();
            }
            return buildResults(config.getBaseUrl(), rows);
        } catch (IOException e) {
            LogUtil.error("搜索Alipansou出错", e);
        } catch (Exception e) {
            LogUtil.error("搜索Alipansou解析出错", e);
        }
        return Collections.emptyList();
    }

    /**
     * Returns the text of the first div in the row, including its children's text, or null when
     * the row has no div.
     */
    public final String extractFirstDivText(String rowHtml) {
        Element div = Jsoup.parse(rowHtml).select("div").first();
        if (div != null) {
            return div.text();
        }
        return null;
    }

    /**
     * The chunk before the first <van-row> is kept as row 0, and buildResults drops it unless it
     * carries a folder or video icon. The returned list is fixed-size and backed by the array.
     */
    public final List<String> splitRows(String response) {
        if (TextUtils.isEmpty(response)) {
            return Collections.emptyList();
        }
        String[] array = response.split("<van-row>");
        return Arrays.asList(array);
    }

    /**
     * Keeps only rows whose first href path starts with /s/, so a row with a matching icon but no
     * such link is still dropped.
     */
    public final List<SearchResult> buildResults(String baseUrl, List<String> rows) {
        List<SearchResult> res = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Because && binds tighter than ||, a row is skipped when it has the xunlei icon, or
            // when it has neither the folder icon nor the video icon.
            String rowHtml = rows.get(i);
            // 跳过迅雷资源，只保留文件夹和视频
            if (rowHtml.contains("img/xunlei.png") ||
                    !rowHtml.contains("img/folder.png") &&
                            !rowHtml.contains("img/video.png")) {
                continue;
            }
            SearchResult searchResult = new SearchResult();
            String title = extractFirstDivText(rowHtml);
            searchResult.setTitle(title);
            searchResult.setSource(config.getSiteName());
            searchResult.setSourceIcon(config.getSiteIcon());
            searchResult.setSourceName(sourceName);

            // Takes the text between "时间:" and " &nbsp;", trimmed. The date stays unset when
            // either marker is missing.
            String date = StringUtils.substringBetween(rowHtml, "时间:", " &nbsp;");
            if (!TextUtils.isEmpty(date)) {
                searchResult.setDate(date.trim());
            }

            // Takes the first double-quoted href in the row. For a path of /s/abc, the pageUrl
            // becomes baseUrl followed by /s/abc.
            String path = StringUtils.substringBetween(rowHtml, "<a href=\"", "\"");
            if (!TextUtils.isEmpty(path) && path.startsWith("/s/")) {
                searchResult.setPageUrl(baseUrl + path);
                res.add(searchResult);
            }
        }
        return res;
    }

}
