package com.alravia.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * rx 1.x asks android.os.Build$VERSION for the API level through Class.forName, which cannot initialise under
 * Robolectric; rx then behaves as on a plain JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
