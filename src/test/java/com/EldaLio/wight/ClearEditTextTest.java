/*
 * Checks ClearEditText's clear icon, the right-hand drawable at index 2 of getCompoundDrawables.
 * The icon shows only while the field has focus and holds text. A tap on it empties the field and
 * hides the icon again, and moving focus away hides it but keeps the text.
 */
package com.EldaLio.wight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The account and password fields of the login, register and account pages (U3, U4, U9). */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void theClearIconShowsOnAFocusedFilledFieldAndATapOnItEmptiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ClearEditText account = new ClearEditText(activity);
        ClearEditText other = new ClearEditText(activity);
        root.addView(account, 400, 80);
        root.addView(other, 400, 80);
        activity.setContentView(root);
        // Idling runs layout, so getWidth is not zero when the tap position is worked out.
        ShadowLooper.idleMainLooper();

        account.setText("player01");
        // Text alone, without focus, shows no icon.
        assertNull(account.getCompoundDrawables()[2]);
        account.requestFocus();
        assertNotNull(account.getCompoundDrawables()[2]);

        // Two pixels inside the right padding edge, which falls on the icon; y 40 is the middle of
        // the 80-pixel height.
        float x = account.getWidth() - account.getPaddingRight() - 2;
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 40, 0));
        account.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 40, 0));
        assertEquals("", account.getText().toString());
        assertNull(account.getCompoundDrawables()[2]);

        account.setText("player01");
        // Moving focus to the other field hides the icon but leaves the text.
        other.requestFocus();
        assertNull(account.getCompoundDrawables()[2]);
        assertEquals("player01", account.getText().toString());
    }
}
