// Stand-in for the WeChat open SDK and the WeChat app behind it, a sign-in service that is not rebuilt here. It plays
// the app's part: an auth request is answered with a code, sent by intent to the calling app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_GETMESSAGE_FROM_WX = 3;
    int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
