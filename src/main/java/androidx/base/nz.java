package androidx.base;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a page's list and buttons to the focus helper (short name of {@link FocusHelper#bind}).
 */
public class nz {
    public static void b(Activity activity, RecyclerView list, View... views) {
        FocusHelper.bind(activity, list, views);
    }
}
