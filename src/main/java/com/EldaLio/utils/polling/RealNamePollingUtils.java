/*
 * Periodically sends the current user's uid and two real-name flags from LSDK to the server
 * through RetrofitUtil. One shared Timer and one task are held in static fields. startPolling runs
 * the task at once and then every given number of seconds. stopPolling cancels both and clears the
 * fields, so a later start builds fresh ones.
 */
package com.EldaLio.utils.polling;

import android.util.Log;

import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;

import java.util.Timer;
import java.util.TimerTask;

public class RealNamePollingUtils {
	private static Timer timer;
	private static AlarmTask alarmTask;

	/**
	 * 开启计时
	 */
	public static void startPolling(int second) {
		try {
			if (null == timer) {
				timer = new Timer();
			}
			if (null == alarmTask) {
				alarmTask = new AlarmTask();
			}
			// Timer rejects two cases here with an exception: a second start before stopPolling,
			// because the task is already scheduled, and a second value of zero or less, because
			// the period is not positive. Both exceptions are caught and printed.
			timer.schedule(alarmTask, 0, second * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止计时
	 */
	public static void stopPolling() {
		try {
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			if (null != alarmTask) {
				alarmTask.cancel();
				alarmTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class AlarmTask extends TimerTask {

		@Override
		public void run() {
			try {
				// Any exception during a tick is caught, so the Timer thread survives and later
				// ticks still run.
				Log.w("注意", "下面出现的日志，不影响游戏，可以忽略。");
				RetrofitUtil.getInstance().timerTick(UserManager.getInstance().getUser().getUid(),
						LSDK.getInstance().getRealAtPresent(), LSDK.getInstance().getAdultAtPresent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
