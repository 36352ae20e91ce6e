/*
 * Confirm-exit dialog that inflates its layout on construction and shows it in onCreate. Clicks on
 * both of its buttons go to one caller-supplied listener, which tells them apart by the view
 * passed in.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.EldaLio.utils.MResources;

/**
 * 封装的dialog
 *
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	TextView mExitButton, mCancelButton;
	private View mView;
	private ExitDialoglistener mExitDialoglistener;

	public interface ExitDialoglistener {
		void onClick(View view);
	}

	public ExitDialog(Context context, int themeResId, final ExitDialoglistener listener) {
		super(context, themeResId);
		mContext = context;
		this.mExitDialoglistener = listener;
		// Inflated with no parent before the dialog is created, so onCreate can set it as the
		// content.
		mView = LayoutInflater.from(context).inflate(MResources.resourceId(context, "l_dialog_exit", "layout"), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		mExitButton = findViewById(MResources.resourceId(mContext, "dialog_exit", "id"));
		mCancelButton = findViewById(MResources.resourceId(mContext, "dialog_cancel", "id"));
		mExitButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue
	 */
	private static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View view) {
		// The listener is called without a null check, and the dialog does not dismiss itself; the
		// listener has to do that if needed.
		mExitDialoglistener.onClick(view);
	}
}
