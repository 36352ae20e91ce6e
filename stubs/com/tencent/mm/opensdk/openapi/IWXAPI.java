// Stand-in for the WeChat open SDK and the WeChat app behind it, a sign-in service that is not rebuilt here. It plays
// the app's part: an auth request is answered with a code, sent by intent to the calling app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
