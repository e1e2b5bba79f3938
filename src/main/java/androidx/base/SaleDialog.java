package androidx.base;

import android.app.Activity;

/**
 * The sale (promotion) page of the app's server (a {@link WebDialog}).
 */
public class SaleDialog extends WebDialog {
    public SaleDialog(Activity activity, String url) {
        super(activity, url);
    }
}
