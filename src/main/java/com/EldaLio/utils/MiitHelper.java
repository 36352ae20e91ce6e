/*
 * Fetches the device's advertising identifiers (OAID, VAID, AAID) through the MdidSdk library.
 * getDeviceIds starts the library and records its return code in AppConfig.OAID_SDK_INIT_CODE. It
 * uses the helper entry point on API 28 and up and a direct MdidSdk instance below that. The
 * library later calls OnSupport on this object, which reads the IDs and hands them to the
 * AppIdsUpdater given to the constructor.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.AppConfig;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    public static final String TAG = "MiitHelper";
    /**
     * May be null, in which case OnSupport still reads and shuts down the supplier but reports
     * nothing.
     */
    private AppIdsUpdater listener; // 观察者对象
    private String oaid_init_code;

    public MiitHelper(AppIdsUpdater callback) {
        this.listener = callback;
    }

    /**
     * The code is stored as text, so a return of 0 becomes "0". An exception during initialisation
     * is printed and leaves AppConfig.OAID_SDK_INIT_CODE unchanged, because it is thrown before
     * the assignment.
     */
    public void getDeviceIds(Context cxt) {

        try {
            long start = System.currentTimeMillis();

            int code;
            if (Build.VERSION.SDK_INT >= 28) {
                code = CallFromReflect(cxt); //通过反射机制调用仅适配Android 9.0及以上版本的设备
            } else {
                code = DirectCall(cxt);
            }
            long spend = System.currentTimeMillis() - start; //可用来统计时间

            oaid_init_code = code + "";

            Log.i(TAG, "Init return code [ " + code + " ]");

            //记录oaid_init_code
            AppConfig.OAID_SDK_INIT_CODE = oaid_init_code;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过反射机制调用,仅适配 Android 9.0 及以上版本的设备
     *
     * @param cxt
     * @return
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * Android 9.0 以下版本的设备直接调用 SDK 初始化。
     *
     * @param cxt
     * @return
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    /**
     * SDK 回调：取出 OAID、VAID、AAID 后交给观察者，空值以空字符串代替。
     *
     * @param isSupport 设备是否支持 OAID（布尔值）
     * @param idSupplier 返回接口对象
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        //用来判断厂商ID（OAID）是否支持获取
        //用来获取厂商OIAD接口

        if (idSupplier == null) {
            return;
        }
        try {
            String oaid = idSupplier.getOAID();

            String vaid = idSupplier.getVAID();

            String aaid = idSupplier.getAAID();

            // Shut down once all three IDs have been read and before any callback runs, so
            // listeners receive plain strings and never touch the supplier.
            idSupplier.shutDown();
            if (listener != null) {

                //是否支持oaid
                String oaid_is_support = isSupport ? "true" : "false";

                // Listener calls come in a fixed order: the support flag as "true" or "false",
                // then OAID, VAID and AAID.
                listener.OnOAIDIsSupport(oaid_is_support);

                oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
                listener.OnOAIDValid(oaid);

                vaid = TextUtils.isEmpty(vaid) ? "" : vaid;
                listener.OnVAIDValid(vaid);

                aaid = TextUtils.isEmpty(aaid) ? "" : aaid;
                listener.OnAAIDValid(aaid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the results of OnSupport; every argument is non-null, and support arrives as the
     * text "true" or "false".
     */
    public interface AppIdsUpdater {

        /**
         * 设备 OAID 是否支持
         *
         * @param oaid_is_support
         */
        void OnOAIDIsSupport(@NonNull String oaid_is_support);

        void OnOAIDValid(@NonNull String oaid);

        void OnVAIDValid(@NonNull String vaid);

        void OnAAIDValid(@NonNull String aaid);
    }
}
