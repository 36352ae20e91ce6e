/*
 * Installs itself as the process-wide default uncaught-exception handler through init. On a crash
 * it writes the time, package, device and stack trace to one fixed-name file, in a folder named
 * after the package on external storage. It then hands the exception to the handler that was
 * installed before it. mContext is set only in init, and saveCrashLog reads it.
 */
package com.EldaLio.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志收集：写入 SDCARD/包名/crash_log_file_name.log，下次初始化时上传（InitData.uploadLog）
 */
public class LCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CRASH_LOG_FILE_NAME = "crash_log_file_name.log";

    private static LCrashHandler instance;

    /**
     * Holds the handler that was the default before init replaced it. Every crash is forwarded to
     * it after the log is written, so the usual crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Context mContext;

    private LCrashHandler() {
    }

    public static synchronized LCrashHandler getInstance() {
        if (instance == null) {
            instance = new LCrashHandler();
        }
        return instance;
    }

    /**
     * 在 Application.onCreate 中调用，此时 LApplication.getAppContext() 还不可用
     */
    public void init(Context context) {
        // Keeps the application context rather than the Context passed in, so the handler does not
        // hold on to the caller's object.
        mContext = context.getApplicationContext();
        // Must be read before the next line replaces it, otherwise the previous handler would be
        // lost.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written first, while the process is still alive, because the forwarded
        // handler may end the process.
        saveCrashLog(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the process is killed directly so that it does not keep
            // running after an uncaught exception.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashLog(Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            printWriter.println("package: " + mContext.getPackageName());
            printWriter.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (" + Build.VERSION.SDK_INT + ")");
            ex.printStackTrace(printWriter);
            printWriter.close();

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // FileOutputStream without the append flag overwrites the file, so only the most
            // recent crash is kept.
            FileOutputStream fos = new FileOutputStream(new File(dir, CRASH_LOG_FILE_NAME));
            fos.write(writer.toString().getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
