/*
 * Writes files to local storage for two uses. Screenshots and given bitmaps are saved as PNG files
 * under SharedPreUtil.path and announced to the media scanner so they show in the gallery. A
 * downloaded patch is stored as patch_dex.jar, and all patch methods resolve its location through
 * getPatchDexFile. The bitmap paths that begin with a permission request use
 * PermissionsUtil.requestPermissionAndRejectRemind for WRITE_EXTERNAL_STORAGE and do nothing on
 * denial.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.common.LApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 保存一些文件到本地
 */

public class SaveFileToDisk {

    public static final String PATCH_SDK_VERSION = "PATCH_SDK_VERSION";
    public static final String PATCH_DEX_VERSION = "PATCH_DEX_VERSION";

    /**
     * When true, the patch file lives at the root of external storage instead of the cache
     * directory; nothing in this class sets it.
     */
    private static boolean isTestPatchDexLoad = false;   //是否使用自己测试用的 补丁文件

    /**
     * 保存 当前截屏，并将截屏保存到系统相册中
     */
    public static void saveCurrentImage(final Activity activity) {
        if (activity == null) {
            return;
        }
        PermissionsUtil.requestPermissionAndRejectRemind(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码", new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The drawing cache must be enabled before getDrawingCache, or the call may return
                // null, which saveBitmapForSdCard then ignores.
                activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
                Bitmap bmp = activity.getWindow().getDecorView().getDrawingCache();
                //图片被保存到手机相册中
                saveBitmapForSdCard(activity, bmp);
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    /**
     * 保存 截屏图片 到 系统相册中
     */
    public static void saveBitmapForSdCard(Activity activity, Bitmap bitmap) {
        if (activity == null) {
            return;
        }
        if (bitmap == null) {
            return ;
        }
        //图片被保存到手机相册中
        File path = new File(SharedPreUtil.path);
        if (!path.exists()) {
            path.mkdirs();
        }
        String fileName = SharedPreUtil.path + System.currentTimeMillis() + ".png";
        File file = new File(fileName);
        try {
            // A failure here is ignored; the FileOutputStream below creates the file anyway, and
            // if that fails the method returns after printing the stack trace.
            file.createNewFile();
        } catch (IOException e) {

        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        if (fos != null) {
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (fos != null) {
                // If close throws, the gallery scan and the toast are skipped.
                fos.close();
            }
            //将图片插入到系统图库
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT)
                    .show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE first and writes only on grant, so the bitmap must stay
     * usable until the answer arrives.
     */
    public static void saveBitmapForSdCard(final Activity activity, final Bitmap bitmap, final String toastMsg) {
        if (activity == null) {
            return;
        }
        if (bitmap == null) {
            return ;
        }

        PermissionsUtil.requestPermissionAndRejectRemind(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码", new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                startSaveBitmap(activity, bitmap, toastMsg);
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    private static void startSaveBitmap(Activity activity, Bitmap bitmap, String toastMsg) {
        // The mkdirs result is ignored; it is false whenever the directory already exists.
        new File(SharedPreUtil.path).mkdirs();
        String fileName = SharedPreUtil.path + System.currentTimeMillis() + ".png";
        File file = new File(fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {

        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //将图片插入到系统图库
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);
        // A null or empty toastMsg falls back to the default text.
        if (!TextUtils.isEmpty(toastMsg)) {
            Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(activity, "图片已保存到相册中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取补丁 dex 文件 在 本地磁盘中的 路径
     */
    public static String getPatchDexFilePath(Context context) {
        // Builds, as a string, the same location getPatchDexFile returns.
        StringBuilder patchDexPath = new StringBuilder();
        if (isTestPatchDexLoad) {
            patchDexPath.append(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "patch_dex.jar");
        }else{
            patchDexPath.append(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return patchDexPath.toString();
    }

    public static File getPatchDexFile(Context context){
        File patchDex = null;
        if (isTestPatchDexLoad) {
            patchDex = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "patch_dex.jar");
        }else{
            patchDex = new File(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return patchDex;
    }

    /**
     * The old patch is deleted before copying, so a failed copy leaves no earlier patch, only the
     * bytes already written. Versions are saved only after copy and flush succeed. A copy
     * IOException returns false from the inner catch; one thrown while closing reaches the outer
     * catch and also returns false, even though the versions were already saved.
     */
    public static boolean writeResponseBodyToDisk(Context context, ResponseBody body, int patchVersion) {
        try {
            if (isPatchDexFileHadExists(context)) {
                //存在旧补丁文件则先删除
                deletePatchDexFromDisk(context);
            }

            File patchDex = getPatchDexFile(context);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(patchDex);

                // Copies in 4096-byte chunks until read returns -1, writing only the count
                // actually read.
                while (true) {

                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
                SharedPreUtil.saveInt(context, PATCH_DEX_VERSION, patchVersion);
                // The SDK version comes from the okSdkVersion meta-data; when that is empty the
                // literal 5.4 is stored instead.
                String okSdkVersionStr = LUtils.getMeteData(LApplication.getAppContext(), "okSdkVersion");
                if (!TextUtils.isEmpty(okSdkVersionStr)) {
                    SharedPreUtil.saveString(context, PATCH_SDK_VERSION, okSdkVersionStr);
                }else {
                    SharedPreUtil.saveString(context, PATCH_SDK_VERSION, "5.4");
                }

                LLog.e("=====  已经保存 补丁文件 patch_dex.jar 文件到本地 ！  =====");
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除补丁 dex 文件
     */
    public static void deletePatchDexFromDisk(Context context){
        // Does nothing when no patch exists; the log line is written whatever delete returns.
        if (isPatchDexFileHadExists(context)) {

            try {
                File patchDex = getPatchDexFile(context);
                if (patchDex != null) {
                    patchDex.delete();
                    LLog.e("删除了旧补丁文件");
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * 判断 补丁文件 是否 存在
     */
    public static boolean isPatchDexFileHadExists(Context context){
        // Checks the same file getPatchDexFile resolves, so the answer depends on
        // isTestPatchDexLoad.
        return getPatchDexFile(context).exists()?true:false;
    }


}
