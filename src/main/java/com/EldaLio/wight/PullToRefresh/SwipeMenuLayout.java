/*
 * Shows the first child as content and lays out each later visible child as a menu past its right
 * edge, revealed by scrolling the whole layout left by up to the menus' summed width.
 * onInterceptTouchEvent records the down point and claims the gesture once it turns horizontal.
 * onTouchEvent then scrolls with the finger and, on release, animates open or shut. The static
 * sOpenedLayout is shared by all instances and names the row last expanded, so a down on any other
 * row closes that row first.
 */
package com.EldaLio.wight.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单布局：第一个子控件为内容，其后的子控件为菜单，排在内容右侧，左滑显示，同一时间只展开一个
 */
public class SwipeMenuLayout extends ViewGroup {
    // 当前展开的菜单
    private static SwipeMenuLayout sOpenedLayout;
    private int mTouchSlop;
    // 菜单总宽度
    private int mMenuWidth;
    private float mDownX, mDownY, mLastX;
    // 是否正在水平滑动
    private boolean isHorizontalMove;
    /**
     * Kept so that a new snap, or a detach, can cancel one still running before it sets scrollX
     * again.
     */
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mMenuWidth is summed in the loop below, so it must start again from zero on each pass.
        mMenuWidth = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth();
                // These are set before any menu is measured, so menus can use them. Adding the
                // padding back offsets what measureChild subtracts, so a menu's room is the
                // content height. If child 0 is GONE, both stay 0.
                contentHeight = child.getMeasuredHeight();
            } else {
                // 菜单与内容等高
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        contentHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
                // This is the farthest the layout may scroll: menus 80 and 100 px wide allow 180.
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // Menus are left out of the width, so they lie past the right edge until scrolled in.
        // Content 300 wide with 10 px padding on each side, under AT_MOST 400, gives 320.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                contentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                isHorizontalMove = false;
                // 按下其他行时收起已展开的菜单
                if (sOpenedLayout != null && sOpenedLayout != this) {
                    sOpenedLayout.smoothClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                return checkHorizontalMove(ev);
            // x here ignores scrolling and is compared with the part of the width still showing
            // content. With width 320 scrolled by 160, a tap at x 100 closes the menu, while x 200
            // falls on a menu and passes through. Returning true steals the up, so the content
            // never sees the tap.
            case MotionEvent.ACTION_UP:
                // 展开时点击内容区域只收起菜单，不传给内容
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down when no child took it keeps the later moves and the up coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkHorizontalMove(ev)) {
                    // Moving left raises scrollX: at 40 with mLastX 200, a move to 180 gives 60.
                    // The step in which the swipe is first detected moves nothing, because
                    // checkHorizontalMove has just set mLastX to this x.
                    int scrollX = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, mMenuWidth)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isHorizontalMove) {
                    // Past half the menu width it snaps open, otherwise shut: with 160 px of menu,
                    // 81 opens and 80 closes.
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    isHorizontalMove = false;
                } else if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断是否开始水平滑动，是则禁止父控件（ListView）拦截
     */
    private boolean checkHorizontalMove(MotionEvent ev) {
        if (!isHorizontalMove) {
            float dx = Math.abs(ev.getX() - mDownX);
            // Both conditions must hold. With a slop of 16, dx 20 and dy 10 start a swipe, but dx
            // 20 and dy 25 do not, and the check repeats on every later move.
            if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                isHorizontalMove = true;
                mLastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return isHorizontalMove;
    }

    private void smoothExpand() {
        // The row is registered before the animation starts, so a down on another row while it
        // runs already closes this one.
        sOpenedLayout = this;
        smoothScrollTo(mMenuWidth);
    }

    /**
     * 平滑收起菜单
     */
    public void smoothClose() {
        if (sOpenedLayout == this) {
            sOpenedLayout = null;
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The static reference is dropped so it does not keep a detached view, and the scroll is
        // reset so this view starts closed if attached again.
        if (sOpenedLayout == this) {
            sOpenedLayout = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
