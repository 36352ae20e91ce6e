/*
 * Shows toasts in two ways. An instance inflates a custom layout once and reuses it for a
 * top-of-screen welcome toast, while the static toastMsg shows a plain Toast on an Activity's UI
 * thread. showWelcomeView creates its Toast lazily and reuses it until cancelWelcomeView drops it.
 * Showing again after a cancel builds a fresh Toast around the same layout.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * @Description 自定义Toast
 */
public class ToastUtil {
	private Context context;
	private Toast welcomeToast;
	private View layout;
	private TextView text;

	@SuppressWarnings("unused")
	private ToastUtil() {}

	/**
	 * @Description: 构造器，初始化布局
	 */
	public ToastUtil(Context context) {
		this.context = context;
		// The layout and its text view are found by resource name through MResources and shared by
		// every Toast this instance creates.
		layout = LayoutInflater.from(this.context).inflate(MResources.getLayoutId(context, "l_toast_view"), null, false);
		text = layout.findViewById(MResources.getId(context, "l_toast_text"));
	}

	/**
	 * 显示toast的View，传入toast的文本内容
	 * 
	 * @param content 显示的提示内容
	 * @param duration 显示时长，小于等于0时为短Toast
	 */
	public void showWelcomeView(String content,int duration) {
		//首次显示或 cancelWelcomeView 之后创建Toast
		if (null == welcomeToast) {
			welcomeToast = new Toast(context);
			welcomeToast.setView(layout);
			welcomeToast.setGravity(Gravity.TOP, 0, 0);
		}
		text.setText(content);
		if (duration<=0) {
			welcomeToast.setDuration(Toast.LENGTH_SHORT);
		}else {
			// A positive duration is passed to setDuration unchanged, so 1 means
			// Toast.LENGTH_LONG.
			welcomeToast.setDuration(duration);
		}
		welcomeToast.show();
	}

	/**
	 * 取消Toast的显示
	 */
	public void cancelWelcomeView() {
		if (null != welcomeToast) {
			welcomeToast.cancel();
			welcomeToast = null;
		}
	}

	/**
	 * 显示toast信息
	 * 
	 * @param activity 具体的activity
	 * @param message 要显示的信息
	 * @param lengthLong true 长Toast,false 短Toast
	 */
	public static void toastMsg(final Activity activity, final String message, final boolean... lengthLong) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// lengthLong is optional: with no argument or false the toast is short, and
					// only a first value of true makes it long. A null activity shows nothing.
					if (lengthLong.length > 0) {
						if (lengthLong[0]) {
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
