/*
 * Stand-in for owen's TvTabLayout (com.owen.tab), which no registry here serves: a row of tabs
 * for remote controls. It holds the tabs, selects one (LEFT/RIGHT while it has focus, a touch, or
 * selectTab), tells OnTabSelectedListeners, and once set up with a ViewPager takes its tabs from
 * the pager's page titles and keeps the selected tab and the pager's page the same.
 * Written from the app's calls.
 */
package com.owen.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TvTabLayout extends HorizontalScrollView {

    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final int TEXT_COLOR = 0x99FFFFFF;

    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;
    /** The selected position when the key now being dispatched came in. */
    private int keyStartPosition = -1;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size() && tabs.get(position) != selectedTab) {
                selectTab(position);
            }
        }
    };
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }

        @Override
        public void onInvalidated() {
            populateFromPager();
        }
    };

    public TvTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public TvTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    private Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Position of the selected tab, -1 when there is none. */
    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    /** Selects the tab at a position (and the pager's page of it); other positions are ignored. */
    public void selectTab(int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        Tab previous = selectedTab;
        if (previous == tab) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            previous.view.setTextColor(TEXT_COLOR);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setSelected(true);
        tab.view.setTextColor(SELECTED_TEXT_COLOR);
        scrollToTab(tab);
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
    }

    /**
     * Makes one tab for each page of the pager's adapter, titled with its page title, selects the
     * pager's current page, and from then on follows the pager and its adapter.
     */
    public void setupWithViewPager(@Nullable ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
            pagerAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pagerAdapter = pager.getAdapter();
            if (pagerAdapter != null) {
                pagerAdapter.registerDataSetObserver(pagerObserver);
            }
        }
        populateFromPager();
    }

    private void populateFromPager() {
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(pagerAdapter.getPageTitle(i));
        }
        if (viewPager != null && !tabs.isEmpty()) {
            selectTab(Math.min(viewPager.getCurrentItem(), tabs.size() - 1));
        }
    }

    private void addTab(CharSequence text) {
        final Tab tab = new Tab(tabs.size(), new TextView(getContext()));
        tab.view.setText(text);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.view.setTextColor(TEXT_COLOR);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.view.setPadding(padding, 0, padding, 0);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab.position);
            }
        });
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void scrollToTab(Tab tab) {
        int target = tab.view.getLeft() + tab.view.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(target, 0), 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keyStartPosition = getSelectedTabPosition();
        return super.dispatchKeyEvent(event);
    }

    /**
     * LEFT and RIGHT move the selection one tab, unless a key listener has already changed it for
     * this key. At the first and last tab the key is left to the views around.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int position = getSelectedTabPosition();
            if (position != keyStartPosition) {
                return true;
            }
            int target = position + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
            if (target >= 0 && target < tabs.size()) {
                selectTab(target);
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** One tab. */
    public static class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
