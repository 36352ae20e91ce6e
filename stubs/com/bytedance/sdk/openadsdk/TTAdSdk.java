// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves and which is not rebuilt: it answers
// load calls through the given listeners and plays a shown ad's callbacks in order.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
