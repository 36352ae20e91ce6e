/*
 * Accelerometer listener that samples at most once every UPDATE_INTERVAL milliseconds and sends
 * LSDK.SHAKE_THE_PHONE when the change in acceleration, scaled by elapsed time, exceeds
 * shakeThreshold.
 */
package com.EldaLio.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.EldaLio.sdk.LSDK;

public class ShakeSensorEventListener implements SensorEventListener {
    static final int UPDATE_INTERVAL = 100;

    long mLastUpdateTime;
    float mLastX;
    float mLastY;
    float mLastZ;

    public int shakeThreshold = 3500;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currTime = System.currentTimeMillis();

            long timeInterval = (currTime - mLastUpdateTime);
            // Events less than 100 ms after the last accepted one are dropped, which also keeps
            // timeInterval at 100 or more, so the division below never divides by zero.
            if(timeInterval < UPDATE_INTERVAL)
                return;

            mLastUpdateTime = currTime;

            float x = event.values[0];//获取x轴方向加速度
            float y = event.values[1];//获取y轴方向加速度
            float z = event.values[2];//获取z轴方向加速度

            // On the first accepted event the stored values and time are 0, so the huge interval
            // makes the speed tiny and no shake is reported.
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            mLastX = x;
            mLastY = y;
            mLastZ = z;

            double totalDelta = Math.sqrt(deltaX*deltaX + deltaY*deltaY +deltaZ*deltaZ);
            // Example: a total delta of 4 over 100 ms gives 4 / 100 * 10000 = 400, below the
            // default 3500, while a delta of 40 gives 4000 and triggers.
            double speed = totalDelta / timeInterval * 10000;

            if((float)speed > shakeThreshold){
                LSDK.getInstance().send(LSDK.SHAKE_THE_PHONE);
            }
        }
    }
}
