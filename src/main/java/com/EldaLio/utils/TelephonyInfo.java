/*
 * Lazily builds one cached holder of the device's IMEI values and MEID from TelephonyManager. On
 * first use, getInstance calls getImei and getMeid on Android O and later; on older versions it
 * calls getDeviceId(int) by reflection for slots 0, 1 and 2. Any failure in that step falls back
 * to the single getDeviceId value for both slots. Without permission to read the ID, no instance
 * is cached, so a later call tries again.
 */
package com.EldaLio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 获取手机双卡的设备号
 * 
 *
 */

public final class TelephonyInfo {

	private String imeiSIM1;
	private String imeiSIM2;
	private String meid;
	private static TelephonyInfo telephonyInfo;
	
	 public String getImeiSIM1() {
	        return imeiSIM1;
	    }

	    public String getImeiSIM2() {
	        return imeiSIM2;
	    }
	
	
	private TelephonyInfo() {
	}

	@SuppressLint("MissingPermission") 
	public static TelephonyInfo getInstance(Context context) {
		
		if (telephonyInfo == null) {
			
			telephonyInfo = new TelephonyInfo();	
			
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						
			try {
				telephonyInfo.imeiSIM1 = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// 无权读取时不保留这个实例，授权后再次调用会重新读取
				telephonyInfo = null;
				// Callers get a fresh instance with every field null rather than a null reference.
				return new TelephonyInfo();
			}
			
			telephonyInfo.imeiSIM2 = null;
			
			  try{  
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					  telephonyInfo.imeiSIM1 = telephonyManager.getImei();
					  telephonyInfo.imeiSIM2 = telephonyManager.getImei(1);
					  telephonyInfo.meid = telephonyManager.getMeid();
				    }  
					else {
						telephonyInfo.imeiSIM1 = getDeviceIdBySlot(context,"getDeviceId", 0);
						telephonyInfo.imeiSIM2 = getDeviceIdBySlot(context,"getDeviceId", 1);
						// The MEID is taken from the same reflected getDeviceId(int) call with
						// index 2.
						telephonyInfo.meid = getDeviceIdBySlot(context,"getDeviceId", 2);
					}
			  }catch (Exception e) {
				    // Reached on any exception, including GeminiMethodNotFoundException from the
				    // reflection path. Both slots then hold the same primary ID, and meid keeps
				    // whatever was set before the failure.
				    telephonyInfo.imeiSIM1 = telephonyManager.getDeviceId();
				    telephonyInfo.imeiSIM2 = telephonyManager.getDeviceId();
			  }
		}
		
		return telephonyInfo;
	}


	/**
	 * Looks up the named method taking one int on the runtime TelephonyManager class, invokes it
	 * with slotID, and returns its toString or null. Any reflection or invocation error becomes
	 * GeminiMethodNotFoundException carrying the method name.
	 */
	private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID)
			throws GeminiMethodNotFoundException {
		String deviceId = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> telephonyClass;

		try {
			telephonyClass = Class.forName(telephonyManager.getClass().getName());
 			java.lang.reflect.Method deviceIdMethod = telephonyClass.getMethod(predictedMethodName, int.class);
			Object slotDeviceId = deviceIdMethod.invoke(telephonyManager, slotID);

			if (slotDeviceId != null) {
				deviceId = slotDeviceId.toString();
			}
		} catch (Exception e) {
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}

		return deviceId;
	}
	

	
	
	static private class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }

    }

}
