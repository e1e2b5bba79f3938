package androidx.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row marking of a list (short name of {@link ListItemHelper}).
 */
public class d80 extends ListItemHelper {
    private d80(Activity activity) {
        super(activity);
    }

    public static d80 d(Activity activity) {
        return new d80(activity);
    }

    /**
     * The helper of the activity the view lives in.
     */
    public static d80 e(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new d80((Activity) context);
    }

    public void h(RecyclerView list) {
        attach(list);
    }

    public void b(View row) {
        highlight(row);
    }

    public void c(View row) {
        highlight(row);
    }
}
