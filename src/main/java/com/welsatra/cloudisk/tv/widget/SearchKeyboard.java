/*
 * On-screen search keyboard laid out as a six-column grid of text keys. The three function keys at
 * the front each span two columns, and every letter and digit takes one. A click passes the key's
 * position and current text to the listener. Each bind records the item's view in its KeyItem,
 * which lets findKeyView find a key by the text on screen. Focus changes on key views are mirrored
 * into their selected state.
 */
package com.welsatra.cloudisk.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchKeyboard extends FrameLayout {
    private RecyclerView recyclerView;
    private OnSearchKeyListener keyListener;

    /**
     * Holds 39 keys. The three function keys fill row one, and the 36 letters and digits fill six
     * rows of six, so "A" is at position 3 and "0" is at position 38.
     */
    private final List<String> keys = Arrays.asList(
            "扫码搜索",
            "清空历史",
            "🔥热搜",
            "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z",
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
    );

    public SearchKeyboard(@NonNull Context context) {
        this(context, null);
    }

    public SearchKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();
    }

    /**
     * 查找显示指定文字的按键视图，找不到时返回 null
     */
    public View findKeyView(String key) {
        // Compares the text each view currently shows instead of keyText, because a recycled view
        // can still be referenced by an item it no longer displays. An item that was never bound
        // has a null view and is skipped.
        if (adapter == null) {
            return null;
        }
        List<KeyItem> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            KeyItem keyItem = items.get(i);
            if (keyItem.viewOf() != null
                    && ((TextView) keyItem.viewOf().findViewById(R.id.keyName)).getText().equals(key)) {
                return keyItem.viewOf();
            }
        }
        return null;
    }

    /**
     * Sets a key view's selected state to match its focus. The RecyclerView itself is left out.
     */
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v != null && v != recyclerView){
                v.setSelected(hasFocus);
            }
        }
    };
    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated straight into this FrameLayout, so v is this view and the grid is its child.
        View v = inflater.inflate(R.layout.layout_keyborad, this);
        recyclerView = v.findViewById(R.id.mRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // 说明子项增加过
                if (view.isFocusable() && view.getOnFocusChangeListener() == null) {
                    view.setOnFocusChangeListener(focusListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        int count = keys.size();
        for (int i = 0; i < count; i++) {
            items.add(new KeyItem(KeyItem.TYPE_ONE, keys.get(i)));
        }

        adapter = new KeyboardAdapter(items);
        recyclerView.setAdapter(adapter);

        // 前三个功能键各占两列
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (position == 0) {
                    return 2;
                } else if (position == 1) {
                    return 2;
                } else if (position == 2) {
                    return 2;
                }
                return 1;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // keyCode is the list position, not a character code. Pressing "A" reports 3.
                KeyItem item = (KeyItem) adapter.getItem(position);
                if (keyListener != null) {
                    keyListener.onSearchKey(position, item.getKeyText());
                }
            }
        });
    }

    /**
     * Declared below initRecyclerView, yet it is already set when the constructor calls that
     * method, because field initializers run right after the super constructor returns.
     */
    private final List<KeyItem> items = new ArrayList<>();
    private KeyboardAdapter adapter;

    /**
     * Returns without change when getItem yields null. Otherwise the text is replaced in place,
     * and setData rebinds that position so convert shows the new label.
     */
    public void updateKey(int position, String text) {
        KeyItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        item.setKeyText(text);
        adapter.setData(position, item);
    }

    public void setOnSearchKeyListener(OnSearchKeyListener searchKeyListener) {
        this.keyListener = searchKeyListener;
    }

    public interface OnSearchKeyListener {
        void onSearchKey(int keyCode, String keyText);
    }

    public static class KeyItem implements MultiItemEntity {
        public static final int TYPE_ONE = 1;

        private final int itemType;

        private String keyText;

        /**
         * Set to the holder's view on every bind. It is null until the key is first bound, and it
         * can later point at a view that was recycled for another key.
         */
        public View keyView;

        public KeyItem(int type, String text) {
            this.itemType = type;
            this.keyText = text;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getKeyText() {
            return keyText;
        }

        public void setKeyText(String keyText) {
            this.keyText = keyText;
        }

        public View viewOf() {
            return this.keyView;
        }

        public void setKeyView(View keyView) {
            this.keyView = keyView;
        }
    }

    private static class KeyboardAdapter extends BaseMultiItemQuickAdapter<KeyItem, BaseViewHolder> {
        public KeyboardAdapter(List<KeyItem> data) {
            super(data);
            addItemType(KeyItem.TYPE_ONE, R.layout.item_keyboard);
        }

        @Override
        protected void convert(BaseViewHolder helper, KeyItem item) {
            // TYPE_ONE is the only type registered, so every key takes this branch.
            switch (helper.getItemViewType()) {
                case KeyItem.TYPE_ONE:
                    helper.setText(R.id.keyName, item.getKeyText());
                    break;
            }
            // Records the view after its text is set, so findKeyView can reach the key's TextView.
            item.setKeyView(helper.itemView);
        }
    }
}
