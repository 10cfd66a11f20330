/*
 * Reports whether the device has a sensor the pedometer can use. Each check asks the SensorManager
 * for its sensor list of one type and treats any non-empty list as present; a missing
 * SensorManager or a null list counts as absent.
 */
package com.lorravel.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.List;

public class SensorChecks {

    public static boolean hasStepSensor(Context context) {
        return hasAccelerometer(context) || hasStepCounter(context);
    }

    public static boolean hasAccelerometer(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors != null) {
                return sensors.size() > 0;
            }
        }
        return false;
    }

    public static boolean hasStepCounter(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The step counter sensor type exists only from KitKat (API 19) on, so older devices
        // return false without querying.
        if (sensorManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            List<Sensor> sensors = sensorManager.getSensorList(19 /** Sensor.TYPE_STEP_COUNTER */);
            if (sensors != null) {
                return sensors.size() > 0;
            }
        }
        return false;
    }

}
