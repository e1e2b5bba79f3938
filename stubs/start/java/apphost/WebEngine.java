/*
 * Stand-in for the browser engine behind the app's WebViews (part of the host, AppHost): it loads
 * the page a WebView is asked for, tells the WebView's client it has finished, follows the page's
 * meta refresh, and runs the javascript: URLs the app loads against that page, with the
 * JavaScript interfaces the app registered (Rhino runs the script). Pages are fetched through
 * the setting cloudisk.server, as the app's own requests are.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class WebEngine {
    /** The page each WebView shows. */
    private final Map<WebView, Page> pages = new WeakHashMap<>();

    /** Serves what the WebViews among these windows were asked for, and their due refreshes. */
    void run(List<View> windows) {
        for (View root : windows) {
            visit(root);
        }
    }

    private void visit(View view) {
        if (view instanceof WebView) {
            serve((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i));
            }
        }
    }

    private void serve(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url;
        while ((url = shadow.getLastLoadedUrl()) != null) {
            // taken: the next loadUrl of the app shows as a new one
            ReflectionHelpers.setField(shadow, "lastUrl", null);
            if (url.startsWith("javascript:")) {
                script(view, shadow, url.substring("javascript:".length()));
            } else {
                load(view, shadow, url);
            }
        }
        Page page = pages.get(view);
        if (page != null && page.refreshAt > 0 && SystemClock.uptimeMillis() >= page.refreshAt) {
            load(view, shadow, page.url);
        }
    }

    private void load(WebView view, ShadowWebView shadow, String url) {
        pages.remove(view);
        Document document;
        try {
            document = fetch(url);
        } catch (IOException e) {
            System.out.println("(a WebView could not load " + url + ": " + e + ")");
            return;
        }
        Page page = new Page(url, document);
        Element refresh = document.selectFirst("meta[http-equiv=refresh]");
        if (refresh != null) {
            page.refreshAt = SystemClock.uptimeMillis() + 1000 * Long.parseLong(refresh.attr("content").split(";")[0].trim());
        }
        pages.put(view, page);
        WebViewClient client = shadow.getWebViewClient();
        if (client != null) {
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        }
    }

    /** Runs the script against the WebView's page: document.documentElement.innerHTML and the app's interfaces. */
    private void script(WebView view, ShadowWebView shadow, String source) {
        Page page = pages.get(view);
        Context context = Context.enter();
        try {
            context.setOptimizationLevel(-1);
            Scriptable scope = context.initStandardObjects();
            ScriptableObject.putProperty(scope, "document", Context.javaToJS(new JsDocument(page == null ? "" : page.innerHtml()), scope));
            Map<String, Object> interfaces = ReflectionHelpers.getField(shadow, "javascriptInterfaces");
            for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                ScriptableObject.putProperty(scope, entry.getKey(), Context.javaToJS(entry.getValue(), scope));
            }
            context.evaluateString(scope, source, "javascript:", 1, null);
        } finally {
            Context.exit();
        }
    }

    /** GET of the page, sent to cloudisk.server (host kept in X-Original-Host) when it is set. */
    private static Document fetch(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("cloudisk.server");
        URL address = server == null ? target : new URL(server + target.getFile());
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        if (server != null) {
            connection.setRequestProperty("X-Original-Host", target.getHost());
        }
        String type = connection.getContentType() == null ? "" : connection.getContentType();
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (type.startsWith("text/html")) {
            return Jsoup.parse(body, url);
        }
        // as a browser shows text that is not HTML
        Document document = Jsoup.parse("", url);
        document.body().appendElement("pre").text(body);
        return document;
    }

    private static final class Page {
        final String url;
        final Document document;
        long refreshAt;

        Page(String url, Document document) {
            this.url = url;
            this.document = document;
        }

        String innerHtml() {
            return document.selectFirst("html").html();
        }
    }

    /** document.documentElement.innerHTML, as the page's script reads it. */
    public static final class JsDocument {
        public final JsElement documentElement;

        JsDocument(String innerHtml) {
            documentElement = new JsElement(innerHtml);
        }
    }

    public static final class JsElement {
        public final String innerHTML;

        JsElement(String innerHTML) {
            this.innerHTML = innerHTML;
        }
    }
}
