package androidx.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welsatra.cloudisk.tv.common.R;

/**
 * A row of option buttons built into a layout of the control pad. Each button carries its value as
 * its tag; a click marks that button as the chosen one and is handed to the listener with the
 * button, so the listener reads the value with getTag().
 */
public class OptionList {
    private final ViewGroup container;
    private View.OnClickListener listener;

    public OptionList(ViewGroup container) {
        this.container = container;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** Adds a button with this label and value. */
    public void add(String label, Object tag) {
        Button button = (Button) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_pad_option, container, false);
        button.setText(label);
        button.setTag(tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mark(view);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        container.addView(button);
    }

    /** Marks the button whose value equals this one as chosen. */
    public void select(Object value) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (value != null && value.equals(child.getTag())) {
                mark(child);
                return;
            }
        }
    }

    private void mark(View chosen) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setSelected(child == chosen);
        }
    }
}
