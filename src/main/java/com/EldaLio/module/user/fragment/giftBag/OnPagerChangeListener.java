/*
 * Adapts ViewPager page changes to the single-method OnPageSelected callback, forwarding only the
 * selected position and ignoring scroll events.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.support.v4.view.ViewPager;

public class OnPagerChangeListener implements ViewPager.OnPageChangeListener{

    private OnPageSelected mOnPageSelected;

    public interface OnPageSelected {
        void onPageSelected(int position);
    }

    public OnPagerChangeListener(OnPageSelected onPageSelected) {
        mOnPageSelected = onPageSelected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A null callback is allowed, and selections are then dropped.
        if (mOnPageSelected != null) {
            mOnPageSelected.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
