package com.EldaLio.module.user.fragment.giftBag;

import android.support.v4.view.ViewPager;

/**
 * Only page selections reach the callback, and scroll events are ignored. A null callback is
 * allowed and then receives nothing.
 */
public class OnPagerChangeListener implements ViewPager.OnPageChangeListener{

    private OnPageSelected mOnPageSelected;

    public interface OnPageSelected {
        void onPageSelected(int position);
    }

    public OnPagerChangeListener(OnPageSelected onPageSelected) {
        mOnPageSelected = onPageSelected;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (mOnPageSelected != null) {
            mOnPageSelected.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
