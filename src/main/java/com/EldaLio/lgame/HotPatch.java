/*
 * Loads a patch dex with its own DexClassLoader. Using reflection, it reads the dexElements arrays
 * of that loader and of the app's class loader, then writes a merged array back into the app's
 * pathList. Class lookup walks this array in order, so putting patch elements first lets patched
 * classes be found before same-named app classes. This holds only for classes that have not been
 * loaded yet. Any Throwable is caught and logged.
 */
package com.EldaLio.lgame;

import android.content.Context;

import com.EldaLio.common.LApplication;
import com.EldaLio.utils.LLog;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 *  <p>描述：热修复<p>
 *     把补丁 dex 的 dexElements 插到应用 ClassLoader 的 dexElements 最前面
 */
public class HotPatch {

    public static void inject(String dexPath) {
        try {
            Context context = LApplication.getAppContext();
            String optimizedDir = context.getDir("odex", Context.MODE_PRIVATE).getAbsolutePath();
            DexClassLoader dexClassLoader = new DexClassLoader(dexPath, optimizedDir, null, context.getClassLoader());
            ClassLoader pathClassLoader = context.getClassLoader();

            Object patchPathList = ReflectUtil.getField(BaseDexClassLoader.class, "pathList", dexClassLoader);
            Object appPathList = ReflectUtil.getField(BaseDexClassLoader.class, "pathList", pathClassLoader);
            Object patchElements = ReflectUtil.getField(patchPathList.getClass(), "dexElements", patchPathList);
            Object appElements = ReflectUtil.getField(appPathList.getClass(), "dexElements", appPathList);

            Object newElements = ReflectUtil.combineArray(patchElements, appElements);
            ReflectUtil.setField(appPathList.getClass(), "dexElements", appPathList, newElements);
        } catch (Throwable e) {
            LLog.e("HotPatch 注入补丁失败 ---> " + e.getMessage());
        }
    }
}
