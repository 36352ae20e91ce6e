// Stand-in for the WeChat open SDK and the WeChat app behind it, a sign-in service that is not rebuilt here. It plays
// the app's part: an auth request is answered with a code, sent by intent to the calling app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    public abstract int getType();
}
