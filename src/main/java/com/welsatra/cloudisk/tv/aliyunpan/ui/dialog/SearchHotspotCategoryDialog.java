/*
 * Shows hotspot categories as tabs in a TV dialog, with one FragmentSearchHotspot page per
 * category. initView registers for EventBus events, and loadCategories then either reuses the list
 * cached through DeviceUtil or requests one and caches a non-empty reply. Both paths end in
 * setupTabs, which binds the pager and the tab strip together. A key listener lets the D-pad left
 * and right keys cycle through the tabs with wrap-around and makes back hide the dialog. onEvent
 * also hides the dialog when an event with code 107 arrives.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;
import androidx.base.e2;
import androidx.base.e50;
import androidx.base.f50;
import androidx.base.gb;
import androidx.base.qx0;
import androidx.base.DeviceUtil;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.Fragment;

import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.FragmentSearchHotspot;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.CustomViewPager;
import com.welsatra.cloudisk.tv.ui.activity.FragmentAdapter;
import com.welsatra.cloudisk.tv.ui.dialog.BaseTvDialog;
import com.owen.tab.TvTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索热点分类
 */
public class SearchHotspotCategoryDialog extends BaseTvDialog {

    public TvTabLayout tabLayout;
    public CustomViewPager viewPager;
    public List<Fragment> tabFragments = new ArrayList<>();
    public FragmentAdapter pagerAdapter;

    public String[] tabTitles;

    /**
     * Static, so every instance shares it and it outlives the dialog. It starts at -1 and only the
     * key listener's default branch writes it, using the tab position read on key-down.
     */
    public static int selectedTabIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_search_hotspot;
    }


    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The pager is registered through registerLoadSir before loadCategories runs, because
        // loadCategories calls showLoading and showContent.
        registerLoadSir(rootView.findViewById(R.id.option_view_pager));
        viewPager = rootView.findViewById(R.id.option_view_pager);
        tabLayout = rootView.findViewById(R.id.tvTabLayout);
        // The views must be looked up first, because on the cached path loadCategories reaches
        // setupTabs at once, and setupTabs uses viewPager and tabLayout.
        loadCategories();
        setupKeyListener();
    }

    // 选中热点（事件 107）后关闭弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(gb event) {
        if (event.a == 107) {
            getDialog().hide();
        }
    }

    /**
     * Titles and pages are built in the same loop, so title i always labels page i. category.b()
     * gives the title and category.a() gives the list the page shows. An empty list gives zero
     * tabs. Both fields are replaced rather than appended to, so a second call drops the earlier
     * tabs.
     */
    public final void setupTabs(List<e50> categories) {
        tabTitles = new String[categories.size()];
        tabFragments = new ArrayList<>(categories.size());

        // 创建Fragment列表
        for (int i = 0; i < categories.size(); i++) {
            e50 category = categories.get(i);
            tabTitles[i] = category.b();
            tabFragments.add(new FragmentSearchHotspot(category.a()));
        }

        // The child fragment manager ties the lifecycle of the pages to this dialog rather than to
        // the hosting activity.
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    public final void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so key-up events fall through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int currentIndex = tabLayout.getSelectedTabPosition();
                    int tabCount = tabLayout.getTabCount();

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Selection wraps around: with 4 tabs, left from index 0 selects 3,
                            // and any other index moves down by one.
                            currentIndex = (currentIndex - 1 < 0) ? (tabCount - 1) : (currentIndex - 1);
                            tabLayout.selectTab(currentIndex);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // With 4 tabs, right from index 3 wraps to 0, and any other index
                            // moves up by one.
                            currentIndex = (currentIndex + 1 < tabCount) ? (currentIndex + 1) : 0;
                            tabLayout.selectTab(currentIndex);
                            return true;
                        case KeyEvent.KEYCODE_BACK:
                            // Returning true consumes the back key, so the dialog is hidden
                            // instead of going through the default back handling.
                            getDialog().hide();
                            return true;
                        default:
                            // 其他按键，更新选中索引
                            selectedTabIndex = currentIndex;
                            break;
                    }
                }
                // Keys that are not consumed, including those from the default branch, return
                // false so the dialog keeps dispatching them.
                return false;
            }
        });
    }


    public final void loadCategories() {
        // When DeviceUtil.getHotspotCategories() already returns a list, no request is made and the tabs are built from that
        // list.
        if (DeviceUtil.getHotspotCategories() == null) {
            showLoading();
            e2.f().j(new e2.s<f50>() {
                @Override
                public void a(qx0<f50> response) {
                    // This path only swaps the loading view for content. No tabs are built and
                    // nothing is cached, so the next open sends the request again.
                    super.a(response);
                    showContent();
                }

                @Override
                public void b(qx0<f50> response) {
                    super.b(response);
                    showContent();
                    // A null or empty reply builds no tabs and leaves the view shown empty. Only a
                    // non-empty list is passed to DeviceUtil.setHotspotCategories.
                    if (response.a() != null && response.a().a() != null && !response.a().a().isEmpty()) {
                        List<e50> categories = response.a().a();
                        setupTabs(categories);
                        DeviceUtil.setHotspotCategories(categories);
                    }
                }
            });
        } else {
            // On the cached path the tabs are built synchronously and no loading view is shown.
            setupTabs(DeviceUtil.getHotspotCategories());
            showContent();
        }
    }

    @Override
    public int getWidth() {
        return 1000;
    }

    @Override
    public int getHeight() {
        return 500;
    }


}
