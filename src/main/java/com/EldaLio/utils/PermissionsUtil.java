/*
 * Wraps Android runtime permission requests in static callbacks. requestPermission asks for one
 * permission under a fixed request code, and requestMultiPermission asks for the entries of a map
 * one at a time. onRequestPermissionsResult, which the hosting activity must forward its results
 * into, sends each answer to the stored callback and starts the next pending entry. Callbacks and
 * pending state are static, so one single request and one multi chain are tracked at a time, and a
 * new request replaces the earlier callback. requestPermissionAndRejectRemind adds version and
 * grant checks and a rationale dialog on top of the single path.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限请求类
 */

public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    /**
     * Marks a single-permission request; a multi entry whose key equals this value (10) is caught
     * by the single branch of onRequestPermissionsResult, not the multi one.
     */
    private static final int SINGLE_PERMISSION_REQUEST_CODE = 0xa;

    private static IOnPermissionCallback mOnPermissionCallback;
    /**
     * Every code handed out by requestMultiPermission; codes are appended and never removed, so
     * each stays recognised from then on.
     */
    private static List<Integer> mMultiPermissionsRequestCode;
    private static IOnMultiPermissionCallback mOnMultiPermissionCallback;
    //尚未请求的权限，上一个权限有结果后再请求（同一时间只能请求一组权限）
    private static Map<Integer, String> mPendingMultiPermissions;

    public interface IOnPermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public interface IOnMultiPermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

    /**
     * ActivityCompat delivers answers to the activity, so results reach these callbacks only if
     * the activity calls this method. Only grantResults[0] is read because every request here asks
     * for exactly one permission, and an empty result array fires no callback.
     */
    public static void onRequestPermissionsResult(Activity activity, int
            requestCode, String permissions[], int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: 1111");
        if (requestCode == SINGLE_PERMISSION_REQUEST_CODE) {
            Log.i(TAG, "onRequestPermissionsResult: 222");
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mOnPermissionCallback != null) {
                        Log.i(TAG, "onRequestPermissionsResult: 333");
                        mOnPermissionCallback.onPermissionGranted();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 555");
                    }
                } else {
                    if (mOnPermissionCallback != null) {
                        Log.i(TAG, "onRequestPermissionsResult: 444");
                        mOnPermissionCallback.onPermissionDenied();
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: 666");
                    }
                }
            }
        } else if (mMultiPermissionsRequestCode != null && !mMultiPermissionsRequestCode.isEmpty()) {
            int size = mMultiPermissionsRequestCode.size();
            for (int index = 0; index < size; index++) {
                if (requestCode == mMultiPermissionsRequestCode.get(index) && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (mOnMultiPermissionCallback != null) {
                            mOnMultiPermissionCallback.onPermissionGranted(mMultiPermissionsRequestCode.get(index));
                        }
                    } else {
                        if (mOnMultiPermissionCallback != null) {
                            mOnMultiPermissionCallback.onPermissionDenied(mMultiPermissionsRequestCode.get(index));
                        }
                    }
                }
            }
            // The next pending entry is requested even when grantResults was empty.
            if (mMultiPermissionsRequestCode.contains(requestCode)) {
                requestMultiPermission(activity, mPendingMultiPermissions, mOnMultiPermissionCallback);
            }
        }
    }


    public static void requestPermission(Activity activity, String permission,
                                         IOnPermissionCallback onPermissionCallback) {
        Log.i(TAG, "requestPermission: 1111");
        ActivityCompat.requestPermissions(activity, new String[]{permission},
                SINGLE_PERMISSION_REQUEST_CODE);
        // Storing the callback after the request still works because the answer arrives later, but
        // a second call before that answer overwrites the first caller's callback.
        mOnPermissionCallback = onPermissionCallback;
    }

    /**
     * Requests only the first entry and parks the rest in mPendingMultiPermissions, so the chain
     * walks the map in its iteration order. A null activity or a null or empty map returns without
     * changing any state or callback.
     */
    public static void requestMultiPermission(Activity activity, Map<Integer, String>
            params, IOnMultiPermissionCallback onPermissionCallback) {
        if (activity == null || params == null || params.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Integer, String>> iterator = params.entrySet().iterator();
        if (mMultiPermissionsRequestCode == null) {
            mMultiPermissionsRequestCode = new ArrayList<Integer>();
        }
        if (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            Integer requestCode = entry.getKey();
            mMultiPermissionsRequestCode.add(requestCode);
            // Copying before removing the current key leaves the caller's map untouched, and
            // LinkedHashMap keeps the source order for later steps.
            mPendingMultiPermissions = new LinkedHashMap<Integer, String>(params);
            mPendingMultiPermissions.remove(requestCode);
            ActivityCompat.requestPermissions(activity, new String[]{entry.getValue()},
                    requestCode);
        }
        mOnMultiPermissionCallback = onPermissionCallback;
    }

    /**
     * When Android says a rationale should be shown, a dialog offers to ask again (ensure) or
     * report denial (cancel). Otherwise only READ_PHONE_STATE and CALL_PHONE get a toast, and the
     * callback is not called at all.
     */
    public static void remindPermissionUsage(final Activity activity, String rejectRemindText,
                                             final String permission, final IOnPermissionCallback onPermissionCallback) {
        if (activity == null || TextUtils.isEmpty(permission)
                || TextUtils.isEmpty(rejectRemindText) || onPermissionCallback == null) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            DialogUtil.showTipDialog(activity, rejectRemindText, new DialogUtil.OnCustomTipListener() {
                @Override
                public void ensure() {
                    requestPermission(activity, permission, onPermissionCallback);
                }

                @Override
                public void cancel() {
                    onPermissionCallback.onPermissionDenied();
                }
            }, "获取", "取消", false);
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            ToastUtil.toastMsg(activity, "您已禁止手机状态权限授权，请先到手机应用中勾选允许权限后再试");
        } else if (permission.equals(Manifest.permission.CALL_PHONE)) {
            ToastUtil.toastMsg(activity, "您已禁止打电话，请先到手机应用中勾选允许权限后再试");
        }

    }

    /**
     * True only when both targetSdkVersion and the device are API 23 (M) or newer; below that
     * permissions are granted at install time.
     */
    public static boolean isNeedToRequestPermission(Activity activity) {
        return activity != null
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean checkSelfPermission(Activity activity, String permission) {
        if (activity == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        int flag = ContextCompat.checkSelfPermission(activity, permission);
        // Any result other than PERMISSION_DENIED counts as held.
        return flag != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Reports granted at once when runtime permissions do not apply or the permission is already
     * held; otherwise requests it and on denial hands over to remindPermissionUsage. A re-request
     * from the dialog passes its answer straight to callback with no second reminder. Invalid
     * arguments return without calling callback.
     */
    public static void requestPermissionAndRejectRemind(final Activity activity,
                                                        final String permission, final String rejectRemindText,
                                                        final IOnPermissionCallback callback) {
        if (activity == null || callback == null || TextUtils.isEmpty(permission)
                || TextUtils.isEmpty(rejectRemindText)) {
            return;
        }
        if (!isNeedToRequestPermission(activity)) {
            callback.onPermissionGranted();
            return;
        }
        if (checkSelfPermission(activity, permission)) {
            callback.onPermissionGranted();
            return;
        }
        requestPermission(activity, permission, new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            }

            @Override
            public void onPermissionDenied() {
                remindPermissionUsage(activity, rejectRemindText, permission,
                        new PermissionsUtil.IOnPermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                callback.onPermissionGranted();
                            }

                            @Override
                            public void onPermissionDenied() {
                                callback.onPermissionDenied();
                            }
                        });
            }
        });

    }


}
