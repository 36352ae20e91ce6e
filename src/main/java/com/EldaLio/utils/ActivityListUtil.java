/*
 * Static registry of SDK login screens, held as weak references so the list never keeps a screen
 * alive. getLastActivity drops dead entries from the end until it finds a live one.
 * clearAllActivity finishes the screens that are left and empties the list.
 */
package com.EldaLio.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录 SDK 登录界面，登录成功后统一关闭
 */
public class ActivityListUtil {

    private static final List<WeakReference<Activity>> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * 最后加入且仍存活的界面，没有则返回 null
     */
    public static Activity getLastActivity() {
        // Walking backwards lets remove(i) drop an entry without shifting the ones still to visit.
        // Example: with [A alive, B destroyed], B is removed at i=1 and A is returned at i=0.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i).get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                activityList.remove(i);
            } else {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭所有记录的界面
     */
    public static void clearAllActivity() {
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            // Screens that are already finishing are skipped so finish is not requested twice;
            // entries whose reference was cleared are simply discarded by clear().
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
