/*
 * Runs a started background service that keeps the shared StepCounter fed with sensor events while
 * the service lives. onCreate registers the service as a step listener and then attaches the
 * counter to one sensor; onDestroy detaches the sensor and then the listener.
 */
package com.lorravel.pedometer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

public class RootPedometerService extends Service implements StepCounter.StepListener {

	public Context context = null;
	protected SensorManager sensorManager = null;
	// 加速计步器
	protected StepCounter stepCounter = null;

	/**
	 * Returning null means clients can only start this service, never bind to it.
	 */
	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		this.initCounter();
		this.startSensors();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		this.stopSensors();
		this.releaseCounter();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and re-registers the sensors.
		return Service.START_STICKY;
	}

	@Override public void onStep(StepCounter stepCounter, int steps) {

	}

	private void initCounter() {
		stepCounter = StepCounter.getInstance(context);
		stepCounter.addListener(this);
	}

	private void releaseCounter() {
		stepCounter.removeListener(this);
	}

	/**
	 * The accelerometer is chosen whenever it exists, so the hardware step counter is used only on
	 * devices without one; with neither sensor nothing is registered and no steps arrive.
	 */
	private void startSensors() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (SensorChecks.hasAccelerometer(context)) {
			Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(stepCounter, accel, SensorManager.SENSOR_DELAY_UI);
		} else if (SensorChecks.hasStepCounter(context)) {
			Sensor sensor = sensorManager.getDefaultSensor(19 /*Sensor.TYPE_STEP_COUNTER*/);
			sensorManager.registerListener(stepCounter, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	private void stopSensors() {
		sensorManager.unregisterListener(stepCounter);
	}
}
