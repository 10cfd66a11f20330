/*
 * Listens to the default accelerometer and reports shakes, with a direction, to an
 * OnShakeListener. The sensor callback is ShakeSensorListener, which reads the listener field
 * through this object. Registration starts in the constructor, and setListening turns it on or
 * off.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector {

    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_DOWN = 4;

    private Context context = null;
    private SensorManager sensorManager = null;
    /**
     * Created by the field initializers, which run before the constructor body, so it is already
     * set when initSensor registers it.
     */
    private SensorEventListener sensorListener = new ShakeSensorListener(this);

    /**
     * Package-private so ShakeSensorListener can read it; while it is null, shakes are still
     * detected but not reported.
     */
    OnShakeListener listener = null;

    public ShakeDetector(Context context) {
        this.context = context;
        initSensor();
    }

    /**
     * 初始化传感器
     */
    private void initSensor() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // 注册监听器; 加速传感器，频率3 - 普通
        setListening(true);
    }

    // 设置震动的回调监听
    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    // 启用或停用传感器
    public void setListening(boolean flag) {
        if (flag) {
            Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // SENSOR_DELAY_NORMAL is the slowest standard rate, and ShakeSensorListener drops
            // further samples that arrive closer than 100 ms apart.
            sensorManager.registerListener(sensorListener, s, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // Unregisters the listener from every sensor it was registered for.
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public interface OnShakeListener {
        /**
         * direction is one of DIRECTION_LEFT, DIRECTION_UP, DIRECTION_RIGHT or DIRECTION_DOWN.
         */
        void onShake(int direction);

    }
}
