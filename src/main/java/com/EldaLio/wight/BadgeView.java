/*
 * A TextView styled as a red oval with centred white text that starts hidden and attaches itself
 * beside a target view. It attaches only when the target's parent is a FrameLayout, and positions
 * are applied as FrameLayout gravity. With any other parent the badge is built but never placed.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 目标控件角上的红点/数字角标。加入目标所在的 FrameLayout，不改动目标本身的布局参数
 */
public class BadgeView extends TextView {
    /**
     * Codes for setBadgePosition; any value other than 1, 3, 4 or 5 gets the top-right default.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        // Starts hidden, and hide() returns it to that state; showing it is left to callers
        // through setVisibility.
        setVisibility(GONE);
        // A null target leaves parent null, so the badge stays detached.
        ViewGroup parent = target == null ? null : (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            // Added last, so it draws above the target and its siblings in the FrameLayout.
            parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // Runs after addView so the layout params exist; on a detached badge getLayoutParams is
        // null and this call does nothing.
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    /**
     * @param position 1 左上，2 右上，3 左下，4 右下，5 居中
     */
    public void setBadgePosition(int position) {
        // Covers detached badges and any parent that gives non-FrameLayout params.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Setting the params again requests a new layout, which applies the changed gravity.
        setLayoutParams(params);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
