/*
 * Registers a gyroscope listener that integrates the angular rate over time into three running
 * angles. It publishes them as an "(x,y,z)" string of whole degrees in the static sensorData,
 * which stays empty until the first event arrives. Each call to sensorChanged registers another
 * listener, and all of them update the same mAngle and mTimestamp fields.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorUtils {

    private static SensorUtils sensorUtils;

    public static String sensorData = "";

    private SensorUtils(){

    }

    public static SensorUtils getInstance() {
        if(sensorUtils == null) {
            synchronized (SensorUtils.class) {
                if(sensorUtils == null) {
                    sensorUtils = new SensorUtils();
                }
            }
        }

        return sensorUtils;
    }

    /**
     * Failures in getting the sensor service or registering the listener are printed and otherwise
     * ignored.
     */
    public void sensorChanged(Context context) {

        try {
            final SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);

            sensorManager.registerListener(new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
                        return;
                    }

                        // Each event's rates in rad/s, times the seconds since the previous event,
                        // are added to the sums as they arrive.
                        // Math.toDegrees then truncates for display, for example a sum of 1.5708
                        // shows as 90.
                        if (mTimestamp != 0) {
                            // Skipped for the first event, when mTimestamp is still 0, so that the
                            // first event only sets the time base. For example, events 20,000,000
                            // ns apart give dT = 0.02 s, so a rate of 1.5 rad/s adds 0.03 rad.
                            final float dT = (event.timestamp - mTimestamp) * NS2S;
                            mAngle[0] += event.values[0] * dT;
                            mAngle[1] += event.values[1] * dT;
                            mAngle[2] += event.values[2] * dT;
                        }
                        mTimestamp = event.timestamp;

                        String msg = "("
                                + (int) Math.toDegrees(mAngle[0])
                                + ","
                                + (int) Math.toDegrees(mAngle[1])
                                + ","
                                + (int) Math.toDegrees(mAngle[2]) + ")";
                    sensorData = "" + msg;
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            }, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //角速度传感器
    private float[] mAngle = new float[3];

    private long mTimestamp;

    private static final float NS2S = 1.0f / 1000000000.0f;//将纳秒转化为秒

}
