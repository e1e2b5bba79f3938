/*
 * Pager adapter for settings pages whose fragment list is filled in after construction.
 * instantiateItem lets the base class create or reattach the fragment and then shows it, while
 * destroyItem only hides the fragment at that position. getCount reports zero pages while the list
 * is still null.
 */
package com.welsatra.cloudisk.tv.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welsatra.cloudisk.tv.base.BaseLazyFragment;

import java.util.List;

/**
 * Pages are shown and hidden rather than detached. fragments must be assigned before the pager
 * uses this adapter.
 */
public class SettingPageAdapter extends FragmentPagerAdapter {

    public List<BaseLazyFragment> fragments;

    public FragmentManager fragmentManager;

    /**
     * Protected, so only this package or a subclass can create it.
     */
    protected SettingPageAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Reads the list by position, so a position past its end throws.
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(f).commitAllowingStateLoss();
        return f;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment item = fragments.get(position);
        // Without a call to super the fragment stays attached; hiding keeps its view and state for
        // the next show.
        fragmentManager.beginTransaction().hide(item).commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
