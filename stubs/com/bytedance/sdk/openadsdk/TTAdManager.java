// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves and which is not rebuilt: it answers
// load calls through the given listeners and plays a shown ad's callbacks in order.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, config);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
