/*
 * Shows a titled WebView dialog with a close control. The layout is inflated in the constructor,
 * but its widgets are bound and the page is loaded only in onCreate, when the dialog is first
 * shown. Clicks on the close area go to the WebDialogListener. mUrl is loaded as an address when
 * LUtils.checkURL accepts it; otherwise it is rendered as an HTML string.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

public class WebDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public WebView mWebView;
    public View mView;
    private FrameLayout mFlClose;
    private TextView mTvTitle;
    public String mUrl;
    public WebDialogListener mWebDialogListener;
    private String title;

    public WebDialog(Context context,String title, String url, WebDialogListener listener) {
        this(context, MResources.resourceId(context,"OkGame_Dialog_theme","style"),title,url,listener);
    }

    public WebDialog(Context context, int themeResId,String title,  String url,  WebDialogListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.mUrl = url;
        this.title = title;
        this.mWebDialogListener = listener;
        this.mView = LayoutInflater.from(context).inflate(MResources.resourceId(context,"l_dialog_web","layout"),null);
    }
    @Override
    public void onClick(View v) {
        // The dialog never dismisses itself. Closing is left to the listener, and with no listener
        // the click does nothing.
        if(mWebDialogListener!=null){
            mWebDialogListener.onClick(this,v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        mWebView = findViewById(MResources.resourceId(mContext,"webview","id"));
        mFlClose = findViewById(MResources.resourceId(mContext,"l_dialog_web_close","id"));
        mTvTitle = findViewById(MResources.resourceId(mContext,"l_dialog_web_title","id"));
        mFlClose.setOnClickListener(this);
        mTvTitle.setText(title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps http and https links inside this WebView. Any other scheme
                // returns true, so the WebView does not load it and nothing here opens it.
                return (!url.startsWith("http:") && !url.startsWith("https:"));
            }
        });
        if(LUtils.checkURL(mUrl)){
            mWebView.loadUrl(mUrl);
        }else{
            // With a null base URL the string is rendered as UTF-8 HTML, and relative links in it
            // have no base to resolve against.
            mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", null);
        }
    }

    public interface WebDialogListener{
        void onClick(WebDialog dialog, View v);
    }
}
