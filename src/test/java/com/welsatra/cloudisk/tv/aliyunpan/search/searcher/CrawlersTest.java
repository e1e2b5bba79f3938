/*
 * Builds each crawler from a small JSON engine description, runs its search against the
 * replacement server's sites, and compares the hits it keeps by type and name. Each test checks
 * one keep-or-drop rule. The hits are reduced to strings by titles, so a whole result list, order
 * included, is checked with one equals. Some tests first change shared state: the server's drive
 * and shares, the alipaper crawler's static token, or the block words, which the last test resets
 * after its wait.
 */
package com.welsatra.cloudisk.tv.aliyunpan.search.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.base.BaseCrawler;
import androidx.base.SearchResult;
import androidx.base.hs0;
import androidx.base.jx0;
import androidx.base.DeviceUtil;
import androidx.base.wx0;
import androidx.base.yz0;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipansou.AlipansouResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipaper.AliPaperResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.pansearch.PanSearchResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark.CloudpanResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark.QuarkSoResourceCrawler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Accounts;
import stubserver.Drive;
import stubserver.Shares;

/** Which hits the crawlers keep and drop, against the replacement server's sites. */
public class CrawlersTest extends AppTestCase {

    /**
     * Goes through Gson so that a test sets only these five fields of the engine the crawlers
     * take; args may be null, and the pansearch and cloudpan tests pass it so.
     */
    private static hs0.a engine(String crawler, String url, int type, String args) {
        JsonObject json = new JsonObject();
        json.addProperty("crawler", crawler);
        json.addProperty("name", crawler);
        json.addProperty("url", url);
        json.addProperty("type", type);
        json.addProperty("searchArgs", args);
        return new Gson().fromJson(json, hs0.a.class);
    }

    /**
     * Each hit becomes its type, a space and its resource name. For example, a type 1 hit named 剧集
     * becomes "1 剧集". Order is kept, so the asserts also fix the order of hits.
     */
    private static List<String> titles(List<? extends wx0> hits) {
        List<String> titles = new ArrayList<>();
        for (wx0 hit : hits) {
            titles.add(hit.getType() + " " + hit.getResourceName());
        }
        return titles;
    }

    @Test
    public void aLinkWhoseShareIsGoneIsDropped() {
        // A share of one subtitle file, listed by its title, whose file is then deleted.
        Drive drive = server.state().shares.drive();
        // Walks the whole drive and keeps the id of the last entry whose name ends in .eng.ass;
        // file stays null if no entry does.
        String file = null;
        for (Drive.Entry entry : drive.walk(null)) {
            file = entry.name.endsWith(".eng.ass") ? entry.id : file;
        }
        // The same share is made on both disks under a title that matches a search for 山中岁月, so
        // both crawlers have a dead share to drop.
        for (String disk : new String[]{Accounts.ALIYUN, Accounts.QUARK}) {
            server.state().shares.create(disk, "山中岁月 花絮", "", List.of(file), "gone");
        }
        // Trashed only after the shares exist, so the shares stay listed while their one file is
        // gone.
        drive.trash(file);

        BaseCrawler pansearch = new PanSearchResourceCrawler(engine("pansearch", "https://pansearch.example/api/search", 1, null));
        // Only the two live shares come back; 山中岁月 花絮 matches the search but is absent.
        assertEquals(List.of("1 剧集", "1 山中岁月 第一季"), titles(pansearch.search("山中岁月")));
        // Type 2 here, against 1 for pansearch; the same dead share is dropped on this side too.
        BaseCrawler cloudpan = new CloudpanResourceCrawler(engine("cloudpan", "https://cloudpan.example/api/search", 2, null));
        assertEquals(List.of("1 剧集", "1 山中岁月 第一季"), titles(cloudpan.search("山中岁月")));
    }

    @Test
    public void theOfficialSearchKeepsTheFoldersOfItsShareOpenedWithThePassword() {
        // Keeps the last Aliyun share whose password is not empty; share stays null if none has
        // one.
        Shares.Share share = null;
        for (Shares.Share s : server.state().shares.all(Accounts.ALIYUN)) {
            share = s.pwd.isEmpty() ? share : s;
        }
        String url = "https://api.aliyundrive.com/adrive/v3/share_link/search";
        // The engine's args carry the share's URL and its password, joined by a comma.
        List<SearchResult> hits = new OfficialResourceCrawler(engine("official", url, 1, share.url() + "," + share.pwd)).search("山中");
        assertEquals(List.of("1 山中岁月 第一季"), titles(hits));
        // The hit carries the password and the share id that it was opened with.
        assertEquals(share.pwd, hits.get(0).getSharePwd());
        assertEquals(share.id, hits.get(0).getShareData().getShareId());

        // With the wrong password 0000, the same search returns an empty list instead of throwing.
        assertEquals(List.of(), new OfficialResourceCrawler(engine("official", url, 1, share.url() + ",0000")).search("山中"));
    }

    @Test
    public void aRejectedTokenIsAskedForAgainOnTheNextSearch() {
        // The token is static, so the new crawler below starts with this stale value.
        AliPaperResourceCrawler.token = "stale";
        BaseCrawler alipaper = new AliPaperResourceCrawler(engine("alipaper", "https://alipaper.example/tool/alipaper/", 1, null));
        // The first search is refused and gives an empty list. The second gets hits only because
        // the refusal made the crawler ask for a token again, so the two calls must stay in this
        // order.
        assertEquals(List.of(), alipaper.search("山中岁月"));
        assertFalse(alipaper.search("山中岁月").isEmpty());
    }

    @Test
    public void aResultPageHitIsExpandedIntoTheSharesItLinks() {
        QuarkSoResourceCrawler quarkSo = new QuarkSoResourceCrawler(engine("quarkso", "https://www.quark.so/s", 2, null));
        // The search gives back the result page itself as one type 0 hit.
        List<SearchResult> pages = quarkSo.search("山中岁月");
        assertEquals(List.of("0 剧集 资源合集 山中岁月"), titles(pages));
        // expand follows that page to the shares it links, and they come back as type 1 hits.
        assertEquals(List.of("1 剧集", "1 山中岁月 第一季"), titles(quarkSo.expand(pages.get(0))));
    }

    @Test
    public void onlyFolderAndVideoRowsWithASharePageAreKept() {
        AlipansouResourceCrawler alipansou = new AlipansouResourceCrawler(engine("alipansou", "https://alipansou.example/search", 1, null));
        // Raw HTML rows and the site root. The rows differ only in their icons and in the path of
        // their link.
        List<SearchResult> hits = alipansou.buildResults("https://alipansou.example", List.of(
                "<div>片 A</div><img src=\"/img/folder.png\">时间: 2025-01-02 &nbsp;<a href=\"/s/a1\">",
                "<div>片 B</div><img src=\"/img/video.png\"><img src=\"/img/xunlei.png\"><a href=\"/s/a2\">",
                "<div>片 C</div><img src=\"/img/file.png\"><a href=\"/s/a3\">",
                "<div>片 D</div><img src=\"/img/video.png\"><a href=\"/t/a4\">"));
        // Only row A is kept. B adds a xunlei icon to the video icon, C has a file icon, and D
        // links under /t/ rather than /s/.
        assertEquals(List.of("0 片 A"), titles(hits));
        // The relative href is joined to the root that was passed in.
        assertEquals("https://alipansou.example/s/a1", hits.get(0).getUrl());
    }

    @Test
    public void theHubDropsHitsWithABlockedWord() throws InterruptedException {
        yz0.c(Collections.singletonList(engine("pansearch", "https://pansearch.example/api/search", 1, null)), 15);
        // The block words are shared by the whole process, so they are set to null again after the
        // wait.
        DeviceUtil.setBlockWords(List.of("第一季"));
        List<wx0> found = new ArrayList<>();
        // The results arrive on another callback. The latch is counted down only in b, where the
        // hits are collected.
        CountDownLatch done = new CountDownLatch(1);
        jx0.d().f("山中岁月", new jx0.c() {
            @Override
            public void a(List<wx0> list) {
            }

            @Override
            public void b(List<wx0> list) {
                found.addAll(list);
                done.countDown();
            }
        });
        // await gives up after 20 seconds without failing; an empty found then fails the titles
        // check.
        done.await(20, TimeUnit.SECONDS);
        DeviceUtil.setBlockWords(null);
        // Of pansearch's two hits seen in the first test, 山中岁月 第一季 contains the blocked word and
        // is dropped.
        assertEquals(List.of("1 剧集"), titles(found));
        // A kept hit also records the keyword it was found by.
        assertEquals("山中岁月", found.get(0).getKeywordName());
    }
}
