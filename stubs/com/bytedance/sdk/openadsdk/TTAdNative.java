// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves and which is not rebuilt: it answers
// load calls through the given listeners and plays a shown ad's callbacks in order.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    private final Context context;
    private final TTAdConfig config;

    TTAdNative(Context context, TTAdConfig config) {
        this.context = context;
        this.config = config;
    }

    /** A slot with no code id, or an SDK with no app id, has no ad to give. */
    private boolean noAd(AdSlot slot) {
        return TextUtils.isEmpty(slot.codeId) || "0".equals(slot.codeId) || TextUtils.isEmpty(config.appId) || "0".equals(config.appId);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(40006, "no ad for code id " + slot.codeId);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(40006, "no ad for code id " + slot.codeId);
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(40006, "no ad for code id " + slot.codeId);
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }
}
