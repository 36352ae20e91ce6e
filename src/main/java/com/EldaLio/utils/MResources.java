/*
 * Looks up generated resource IDs by name at runtime through Resources.getIdentifier, always in
 * the calling context's own package, so code can reach layouts, views, strings and other resources
 * without the R class. Each method returns -1 for a null context and otherwise whatever
 * getIdentifier returns, which is 0 when no resource matches.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.content.res.Resources;

public class MResources {

    /**
     * General form, where type is the resource type name as getIdentifier takes it; for example,
     * resourceId(ctx, "app_name", "string") gives the same result as getStringId(ctx, "app_name").
     */
    public static int resourceId(Context context, String resourceName, String type) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, type, context.getPackageName());
    }

    /**
     * Callers must test for both -1 (no context) and 0 (not found) before using the ID.
     */
    public static int getId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    /**
     * Searches the "animator" type, so a resource defined under the "anim" type gives 0 here;
     * resourceId can query that type by name.
     */
    public static int getAnimId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "animator", context.getPackageName());
    }

    public static int getStringId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "string", context.getPackageName());
    }


    /**
     * Returns the ID of the dimension, not its size; the value still has to be read through
     * Resources.
     */
    public static int getdimenId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "dimen", context.getPackageName());
    }


    public static int getStyleId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "style", context.getPackageName());
    }

    public static int getColorId(Context context, String resourceName) {
        if (context == null) {
            return -1;
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "color", context.getPackageName());
    }

}
