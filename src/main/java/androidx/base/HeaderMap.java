package androidx.base;

/**
 * Request headers under the name the site crawlers use; same as {@link HttpHeaders}.
 */
public class HeaderMap extends HttpHeaders {
}
