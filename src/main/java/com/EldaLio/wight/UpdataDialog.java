/*
 * Inflates its layout and finds its views by resource name through MResources when first created,
 * then fills in the message. Clicks from both buttons go to the same listener method, which can
 * tell them apart only by the View it receives.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.utils.MResources;

/**
 * 更新提示框，"立即更新" 与 "下次更新" 的点击都交给 UpdataListener，由调用方关闭弹框
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mContent;
    // 强制更新时不显示 "下次更新"
    private boolean isForce;
    /**
     * This may be null; both buttons then do nothing and the dialog stays open.
     */
    private UpdataListener mUpdataListener;

    public interface UpdataListener {
        void onClick(View view);
    }

    public UpdataDialog(Context context, int themeResId, String content, boolean isForce, UpdataListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.mContent = content;
        this.isForce = isForce;
        this.mUpdataListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(MResources.resourceId(mContext, "l_dialog_updata", "layout"), null);
        setContentView(view);
        TextView content = view.findViewById(MResources.getId(mContext, "content_updata"));
        content.setText(mContent);
        view.findViewById(MResources.getId(mContext, "button_updata")).setOnClickListener(this);
        View next = view.findViewById(MResources.getId(mContext, "next_button_updata"));
        next.setOnClickListener(this);
        // The next button is only hidden and keeps its click listener; GONE also frees its space
        // in the layout.
        if (isForce) {
            next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (mUpdataListener != null) {
            mUpdataListener.onClick(view);
        }
    }
}
