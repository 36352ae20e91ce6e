/*
 * EditText whose right compound drawable acts as a clear button. The icon shows only while the
 * field is focused and has text, and both the focus and text callbacks toggle it. Lifting a finger
 * over the icon area empties the field. showSoftInout focuses the field and opens the keyboard
 * after a short delay.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示 “×”，点击清空内容
 */
public class ClearEditText extends EditText {
    /**
     * Kept apart from the drawables because the right slot is set to null while the icon is
     * hidden, and this field holds the icon to put back.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // XML 中设置了 drawableRight 则用它，否则用系统的清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // Sized to the text size in pixels, so 42px text gives a 42x42 icon. Explicit bounds
            // are needed because setCompoundDrawables draws with the bounds already set.
            int size = (int) getTextSize();
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // Starts hidden, even when the field already has text from XML.
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so this acts only when the icon is showing and the finger
        // lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon width just left of the right padding. Example: width 600,
            // paddingRight 20 and a 40-wide icon give 540 < x < 580.
            boolean touchable = event.getX() > right - mClearDrawable.getBounds().width()
                    && event.getX() < right;
            if (touchable) {
                // setText calls onTextChanged, which hides the icon once the text is empty.
                setText("");
            }
        }
        // The event still reaches EditText, so the tap also moves focus and the cursor as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // 父类构造中 setText 会先回调 onTextChanged，此时图标还未初始化
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * 获取焦点并弹出软键盘（onStart 中调用，界面尚未布局，所以延时弹出）
     */
    public void showSoftInout() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // showSoftInput needs the view focused in an attached window, so asking right after
        // requestFocus can be ignored; the 200 ms delay is in milliseconds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ClearEditText.this, 0);
            }
        }, 200);
    }
}
