package androidx.base;

import org.jsoup.Jsoup;

/**
 * An Aliyun share's page as fetched: its HTTP status and, from the page's title, the share's
 * name; the crawlers' {@link FileDetail} of a share link under the site crawlers' name.
 */
public class HttpPage extends FileDetail {

    public HttpPage(int code, String html) {
        status = code;
        String title = html == null ? "" : Jsoup.parse(html).title().trim();
        if (!title.isEmpty()) {
            data = new FileInfoResult.Data();
            data.setFileName(title);
        }
    }
}
