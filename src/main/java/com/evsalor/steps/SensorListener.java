package com.evsalor.steps;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

@TargetApi( Build.VERSION_CODES.KITKAT )
public class SensorListener extends Service implements SensorEventListener {
	
	/**
	 * 60,000,000 microseconds per minute. Five times that is 300,000,000, still within int range.
	 */
	private final static int MICROSECONDS_IN_ONE_MINUTE = 60000000;
	
	public static int steps = 0;
	private StepsDatabase db;
	
	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy ) {
		Log.i("SensorListener", "SensorListener onAccuracyChanged");
	}
	
	@Override
	public void onSensorChanged( SensorEvent event ) {
		Log.i("SensorListener", "SensorListener onSensorChanged");

		for(int i=0; i<event.values.length; i++){
			Log.i("SensorListener", "SensorListener event.values:" + event.values[i] + "index ==" + i);
		}
		Sensor sensor = event.sensor;
		if( sensor.getType() == Sensor.TYPE_STEP_COUNTER ) {
			// TYPE_STEP_COUNTER reports a running total since the last reboot as a float, which is
			// truncated to int here.
			steps = (int) event.values[0];
			
			setupTodaySteps(steps);
		}
	}

	public void setupTodaySteps(int steps){
		
		db = StepsDatabase.getInstance(this);
		long today = Util4Pedometer.getToday();
		int todaySteps = db.getSteps(today);
		int todaySensorSteps = db.getSensorSteps(today);
		Log.i("SensorListener", "setupTodaySteps  todaySteps=" + todaySteps + ", todaySensorSteps=" + todaySensorSteps + ", steps=" + steps);
		// If both stored values are zero, there has been no reading yet today, so this reading is
		// stored. A larger reading only moves the sensor value, and an equal one changes nothing.
		if( todaySteps == 0 && todaySensorSteps == 0) {
			db.updateSteps(today, steps);
		} else if ( todaySteps < steps){
			db.updateSensorSteps(today, steps);
		} else if ( todaySteps > steps){
			// sensor counter went backwards (e.g. after a reboot): keep the steps counted so far
			int dbstep = Math.max(todaySensorSteps - todaySteps, 0);
			// Example: stored values are 5000 and 5300, and the reading is 20. Then dbstep is 300,
			// and the stored values become -280 and 20, so later readings keep adding to the 300.
			db.updateSteps(today, steps - dbstep);
			db.updateSensorSteps(today, steps);
		}
	}


	@Override
	public IBinder onBind( Intent intent ) {
		Log.i("SensorListener", "SensorListener onBind");
		return null;
	}
	
	//schedule a restart of this service in one hour
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Request code 2 with FLAG_UPDATE_CURRENT reuses one pending alarm, so repeated starts
		// keep a single restart. An RTC alarm does not wake the device.
		Log.i("SensorListener", "SensorListener onStartCommand");
		((AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
				System.currentTimeMillis() + 1000 * 60 * 60, PendingIntent
						.getService(getApplicationContext(), 2, new Intent(
								this, SensorListener.class),
								PendingIntent.FLAG_UPDATE_CURRENT));
		return START_STICKY;
	}

	//register the sensor
	@Override
	public void onCreate() {
		Log.i("SensorListener", "SensorListener onCreate");
		super.onCreate();
		reRegisterSensor();
	}
	
	//schedule a restart of this service shortly after the task is removed
	@Override
	public void onTaskRemoved( Intent rootIntent ) {
		Log.i("SensorListener", "SensorListener onTaskRemoved");
		super.onTaskRemoved( rootIntent );
		AlarmManager alarmService = (AlarmManager) getSystemService( ALARM_SERVICE );
		// Request code 3 keeps this alarm apart from the hourly one, so neither replaces the
		// other.
		alarmService.set( AlarmManager.RTC, System.currentTimeMillis() + 500, PendingIntent.getService( this, 3, new Intent(this, SensorListener.class), 0) );
	}

	//close the database and unregister the sensor listener; onCreate registers it again on restart
	@Override
	public void onDestroy() {
		Log.i("SensorListener", "SensorListener onDestroy");
		super.onDestroy();
		if(db != null){
			db.close();
		}
		try {
			SensorManager sm = (SensorManager) getSystemService( SENSOR_SERVICE );
			sm.unregisterListener( this );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	//Use the API 19 TYPE_STEP_COUNT detector
	@TargetApi( Build.VERSION_CODES.KITKAT )
	private void reRegisterSensor() {
		Log.i("SensorListener", "SensorListener reRegisterSensor");
		// The four-argument registerListener with a report latency exists from API 19 onward,
		// hence this check. Step events may be batched and arrive up to five minutes late.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
			SensorManager sensorManager = (SensorManager) getSystemService( Context.SENSOR_SERVICE );
			try {
				sensorManager.unregisterListener( this );
			} catch( Exception e ) {
				e.printStackTrace();
			}
			if(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)==null){

			}
			//max report latency of five minutes
			sensorManager.registerListener( this, sensorManager.getDefaultSensor( Sensor.TYPE_STEP_COUNTER ), SensorManager.SENSOR_DELAY_NORMAL, 5 * MICROSECONDS_IN_ONE_MINUTE);
		}
	}
}
