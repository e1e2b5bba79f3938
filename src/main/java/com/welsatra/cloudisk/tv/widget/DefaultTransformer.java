/*
 * ViewPager page transformer whose transformPage does nothing, so it leaves every page as the
 * pager places it.
 */
package com.welsatra.cloudisk.tv.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
