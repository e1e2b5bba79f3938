/*
 * Pager adapter over a given fragment list. New pages are shown and leaving pages are hidden, so
 * fragments stay attached with their views. getCount treats a null list as zero pages.
 */
package com.welsatra.cloudisk.tv.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welsatra.cloudisk.tv.base.BaseLazyFragment;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {

    public List<BaseLazyFragment> fragments;

    public FragmentManager fragmentManager;

    public HomePageAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment item = (Fragment) super.instantiateItem(container, position);
        // The base class creates or reattaches the fragment; the extra show undoes an earlier
        // hide. commitAllowingStateLoss lets this run even after state has been saved.
        fragmentManager.beginTransaction().show(item).commitAllowingStateLoss();
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment item = fragments.get(position);
        fragmentManager.beginTransaction().hide(item).commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
