/*
 * Dialog that downloads an APK from a URL with Retrofit, shows its progress and starts the
 * installer once the file is complete. downLoadApkFile enqueues the request; the body is written
 * to a fixed file in the app's external files directory. After each read of up to 4096 bytes a
 * progress message goes to DownLoadHandler, which passes it to refreshDialog on the thread that
 * built the dialog. The finish message opens the file with ACTION_VIEW, finishes the SDK's
 * activity and ends the process. A failed request or write dismisses the dialog, and the user
 * cannot cancel it.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.remote.bean.DownLoadBean;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.server.SDKInterface;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownLoadDialog extends Dialog {

    private Context mContext;
    private View mView;
    private DownLoadHandler downLoadHandler;
    private DownLoadSeekBar mSbDownLoad;
    private TextView mTvName;
    private TextView mTvProgress;
    private TextView mTvInstall;
    private String mDownLoadUrl;
    /**
     * Total size taken from the first progress message; it stays 0 if never set, and the finish
     * step then leaves the bar as it was.
     */
    private int size;
    /**
     * Cleared only after the bar's maximum has been set, so a failed parse is retried on the next
     * progress message.
     */
    private boolean isFirst = true;


    public DownLoadDialog(Context context, int themeResId, String downLoadUrl) {
        super(context, themeResId);
        this.mContext = context;
        this.mView = LayoutInflater.from(context).inflate(MResources.resourceId(mContext, "l_dialog_down_load_k", "layout"), null);
        // Created in the constructor, so the handler delivers on the looper of the thread that
        // builds the dialog, and it refers to the dialog only weakly.
        this.downLoadHandler = new DownLoadHandler(this);
        this.mDownLoadUrl = downLoadUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        if (mContext != null) {
            mTvName = mView.findViewById(MResources.getId(mContext, "k_dialog_down_load_name"));
            mSbDownLoad = mView.findViewById(MResources.getId(mContext, "k_dialog_down_load_seekBar"));
            mTvProgress = mView.findViewById(MResources.getId(mContext, "k_dialog_down_load_progress"));
            mTvInstall = mView.findViewById(MResources.getId(mContext, "k_dialog_down_load_install"));
            // The download starts only when a URL was given; with an empty URL the dialog stays up
            // with no progress.
            if (!TextUtils.isEmpty(mDownLoadUrl)) {
                downLoadApkFile(mContext, mDownLoadUrl);
            }
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public void refreshDialog(Message message) {
        DownLoadBean downLoadBean = (DownLoadBean) message.obj;
        if (downLoadBean != null) {
            // The what values must match those set in writeResponseBodyToDisk; any other value is
            // ignored.
            switch (message.what) {
                // download in progress
                case 65552:
                    if (isFirst) {
                        try {
                            size = downLoadBean.getFileSizeInt();
                            mSbDownLoad.setMaxProgressSize(size);
                            isFirst = false;
                        } catch (Exception e) {
                            LLog.e("转换下载文件大小出错  ");
                        }
                    }
                    String resultSize = downLoadBean.getDownLoadSize();
                    String apkSize = downLoadBean.getFileSize();
                    mTvProgress.setText(resultSize + "/" + apkSize);
                    try {
                        // A parse error is only logged, leaving the bar at its previous position
                        // while the text still updates.
                        int currentSize = downLoadBean.getProgressInt();
                        if (mSbDownLoad != null) {
                            mSbDownLoad.setProgressSize(currentSize);
                        }
                    } catch (Exception e) {
                        LLog.e("转换下载进度出错 ");
                    }
                    break;
                // download finished
                case 65553:
                    mTvProgress.setText(downLoadBean.getDownLoadSize() + "/" + downLoadBean.getFileSize());
                    // Fills the bar to its maximum because the last progress message may not have
                    // reached it.
                    if (size != 0) {
                        mSbDownLoad.setProgressSize(size);
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Resolves to the same path used when writing, since getApkFile depends only
                    // on the app's external files directory and app name.
                    File apkFile = getApkFile(LSDK.getInstance().mActivity);
                    // From API 24 a file Uri given to another app is rejected, so a content Uri
                    // from the FileProvider with authority package name plus ".fileProvider" is
                    // used, with read permission granted.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(LSDK.getInstance().mActivity, LSDK.getInstance().mActivity.getPackageName() + ".fileProvider", apkFile);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    LSDK.getInstance().mActivity.startActivity(intent);
                    LSDK.getInstance().mActivity.finish();
                    // The process is ended right after the installer is launched, so no further
                    // code in this app runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
            }
        }
    }

    public void downLoadApkFile(final Context context, String url) {
        SDKInterface downLoadService = RetrofitUtil.getInstance().downLoadRetrofit().create(SDKInterface.class);
        Call<ResponseBody> call = downLoadService.downLoadApkFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        // A failed write dismisses the dialog; the body is then closed whether or
                        // not the write succeeded. A null response does nothing.
                        if (!writeResponseBodyToDisk(context, response.body())) {
                            dismiss();
                        }
                        if (response.body() != null) {
                            response.body().close();
                        }
                    } else {
                        LLog.e("RetrofitUtil -> 下载apk文件失败 ,onResponse is failed!");
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LLog.e("RetrofitUtil -> 下载apk文件失败。");
                dismiss();
            }
        });
    }

    public boolean writeResponseBodyToDisk(Context context, ResponseBody body) {
        File apkFile = getApkFile(context);

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            byte[] fileReader = new byte[4096];

            // contentLength returns -1 when the server gives no length, and that value goes into
            // every progress bean as is.
            long fileSize = body.contentLength();
            //当前下载大小
            long fileSizeDownloaded = 0;
            String formatSize = formatSize(fileSize);
            DownLoadBean downLoadBean;
            Message updateMsg;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(apkFile);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                String currentSize = formatSize(fileSizeDownloaded);
                // A new bean and Message are sent on every read; a 1 MiB file read in chunks of at
                // most 4096 bytes sends at least 256 progress messages.
                downLoadBean = new DownLoadBean(formatSize, currentSize, fileSize, fileSizeDownloaded);
                updateMsg = Message.obtain();
                updateMsg.what = 65552;
                updateMsg.obj = downLoadBean;
                downLoadHandler.sendMessage(updateMsg);
            }
            outputStream.flush();
            String successSize = formatSize(fileSizeDownloaded);
            // The finish bean carries only the formatted total and downloaded sizes.
            downLoadBean = new DownLoadBean(formatSize, successSize);
            updateMsg = Message.obtain();
            updateMsg.what = 65553;
            updateMsg.obj = downLoadBean;
            downLoadHandler.sendMessage(updateMsg);
            return true;
        } catch (IOException e) {
            // A read or write error returns false, and the caller then dismisses the dialog.
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // A close error also returns false, and this return in finally replaces the true
                // returned from the try block.
                return false;
            }
        }
    }

    private String formatSize(long size) {
        // Returns an empty string when no context is held.
        return mContext != null ? Formatter.formatFileSize(mContext, size) : "";
    }

    public static File getApkFile(Context context) {
        if (context == null) {
            return null;
        }
        // The path is the external files directory plus the app name and ".apk", so every download
        // overwrites the previous file.
        String fileName = context.getExternalFilesDir(null).getAbsolutePath() + File.separator
                + LUtils.getCurrentAppName(context)
                + ".apk";
        return new File(fileName);
    }

    private class DownLoadHandler extends Handler {

        private WeakReference<DownLoadDialog> dialogWeakReference;

        public DownLoadHandler(DownLoadDialog downLoadDialog) {
            this.dialogWeakReference = new WeakReference<DownLoadDialog>(downLoadDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards a message only while the dialog is still reachable and the message carries
            // an object.
            if (dialogWeakReference != null && dialogWeakReference.get() != null && msg.obj != null) {
                dialogWeakReference.get().refreshDialog(msg);
            }
        }
    }

}
