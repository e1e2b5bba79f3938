package androidx.base;

/**
 * An offer of the app's server shown as a button on the home screen: its title and the page it
 * opens.
 */
public class SaleInfo {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
