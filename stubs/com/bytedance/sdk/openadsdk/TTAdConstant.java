// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves and which is not rebuilt: it answers
// load calls through the given listeners and plays a shown ad's callbacks in order.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int TITLE_BAR_THEME_DARK = 1;
    int NETWORK_STATE_3G = 3;
    int NETWORK_STATE_WIFI = 4;
    int HORIZONTAL = 2;
    int VERTICAL = 1;
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
