/*
 * Pager adapter over a list of fragments and a parallel array of titles. Besides the superclass's
 * own handling, instantiateItem shows each page's fragment and destroyItem hides it, each in its
 * own transaction committed with commitAllowingStateLoss.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    public String[] titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;

    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        // Allows the commit even after the host has saved its state, at the cost of this show not
        // being restored.
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Takes the fragment from the list by position rather than using the passed object, so the
        // list must not be reordered while pages exist.
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages; titles needs an entry for each position, since
        // getPageTitle indexes it directly.
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
