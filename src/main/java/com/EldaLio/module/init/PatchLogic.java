/*
 * Manages a dex patch file. downLoadPatchDexFile asks RetrofitUtil to fetch the patch path
 * together with its version. loadPatchDexFileFromCache later either deletes a cached patch or
 * injects it through HotPatch. A cached file is kept only when the SDK version stored under
 * PATCH_SDK_VERSION equals the current SDK version, and it is injected only when PATCH_DEX_VERSION
 * exceeds 1.
 */
package com.EldaLio.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.lgame.HotPatch;
import com.EldaLio.remote.bean.Patch;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.utils.SharedPreUtil;

public class PatchLogic {

    private Context mContext;
    private String sdkVersion ;

    public PatchLogic(Context context) {
        mContext = context;
    }

    /**
     * 下载补丁文件
     */
    public  void downLoadPatchDexFile(Patch patch) {
          RetrofitUtil.getInstance().downLoadPatchFile(mContext,patch.getPath(),"data",patch.getVer());
    }

    /**
     * 从本地 读取补丁文件
     */
    public void loadPatchDexFileFromCache() {
        //判断补丁文件是否存在
        if (!SaveFileToDisk.isPatchDexFileHadExists(mContext)) {
            return;
        }
        // With no stored value, the default "0" is compared with the current SDK version.
        String patchSdkVersion = SharedPreUtil.getString(mContext, "PATCH_SDK_VERSION", "0");
        try {
            // The manifest value okSdkVersion wins; AppConfig.LSDK_VER is used only when that
            // value is empty.
            String manifestSdkVersion = LUtils.getMeteData(LApplication.getAppContext(), "okSdkVersion");
            if (!TextUtils.isEmpty(manifestSdkVersion)){
                sdkVersion=manifestSdkVersion;
            }else {
                sdkVersion=AppConfig.LSDK_VER;
            }
            //判断SDK和补丁文件的版本号 ，不一致时，删除老版本的补丁文件
            if (!sdkVersion.equals(patchSdkVersion)) {
                SaveFileToDisk.deletePatchDexFromDisk(mContext);
            } else if (SharedPreUtil.getInt(mContext, "PATCH_DEX_VERSION", 1) > 1) {
                //存储的补丁版本大于1时注入补丁文件
                HotPatch.inject((SaveFileToDisk.getPatchDexFilePath(mContext)));
            }
        } catch (Exception e) {
            LLog.e("PatchLogic类中加载本地补丁文件的方法报错   ---->  " + e.getMessage());
        }
    }


}
