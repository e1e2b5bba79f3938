package androidx.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the row last focused in a list marked (selected state) while focus is elsewhere, and
 * brings focus back to it when the list gets focus again. Rows are marked by highlight, called
 * from the list's item-selected callback.
 */
public class ListItemHelper {
    private final Activity activity;
    private View highlighted;

    protected ListItemHelper(Activity activity) {
        this.activity = activity;
    }

    public static ListItemHelper create(Activity activity) {
        return new ListItemHelper(activity);
    }

    public static ListItemHelper with(Activity activity) {
        return create(activity);
    }

    public void attach(RecyclerView list) {
        FocusHelper.attach(activity).bindRecyclerView(list);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A recycled row will show another item, so it must not keep the mark.
                if (view == highlighted) {
                    view.setSelected(false);
                    highlighted = null;
                }
            }
        });
    }

    /**
     * Marks the row and clears the mark of the one marked before.
     */
    public void highlight(View row) {
        if (highlighted != null && highlighted != row) {
            highlighted.setSelected(false);
        }
        row.setSelected(true);
        highlighted = row;
    }

    public void onItemFocused(View row) {
        highlight(row);
    }
}
