/*
 * Shows one of two AppConfig texts in a WebView. The text is loaded as a page when it is a URL and
 * as inline HTML otherwise, and the host activity's title bar is set to match.
 */
package com.EldaLio.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

/**
 * 描述：服务协议（protocol_Type = 2）、隐私声明（protocol_Type = 1）页面，内容来自初始化时下发的 AGREEMENT / PRIVACY
 */
public class KProtocolFragment extends BackBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_protocol_k", "layout"), container, false);
        WebView webView = view.findViewById(MResources.getId(getActivity(), "k_frg_protocol_webView"));

        // getInt returns 0 for a missing key, and any value other than 2 goes to the privacy
        // branch. For example, no arguments or protocol_Type 1 both show PRIVACY.
        int protocolType = 0;
        if (getArguments() != null) {
            protocolType = getArguments().getInt("protocol_Type");
        }
        String title;
        String content;
        if (protocolType == 2) {
            title = "服务协议";
            content = AppConfig.AGREEMENT;
        } else {
            title = "隐私声明";
            content = AppConfig.PRIVACY;
        }

        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        // 内容可能是网址，也可能是一段 HTML 文本
        if (LUtils.checkURL(content)) {
            webView.loadUrl(content);
        } else {
            // With a null base URL, relative links in the HTML resolve against about:blank. The
            // text is decoded as UTF-8.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

        // The host must be a BaseAccountActivity; any other host throws ClassCastException here.
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle(title);
        // Hides the back image and passes false to hideAccountNameLayout, where the
        // unbinding-phone page passes true to both.
        activity.setBackImageVisibility(false);
        activity.hideAccountNameLayout(false);
        return view;
    }
}
