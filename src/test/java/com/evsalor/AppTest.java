/*
 * Exercises the app end to end under Robolectric. Each test launches MainActivity through start,
 * builds the modules with RunApp.createModules, and calls them as JavaScript would. The helpers
 * capture what each Callback receives. The tests cover startup wiring, user-setting storage, step
 * counting from simulated step counter events, the keep-screen-on flag and the service's restart
 * alarms. Each test starts from a fresh Robolectric application.
 */
package com.evsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.evsalor.counter.TimeUtil;
import com.evsalor.mysql.MysqlPackage;
import com.evsalor.stepCounter.PedometerManager;
import com.evsalor.steps.SensorListener;
import com.evsalor.steps.StepsDatabase;
import com.evsalor.steps.Util4Pedometer;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * What the app offers, as the app joins it: MainActivity started, its package's modules created
 * and called as JavaScript calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MainActivity activity;
    /**
     * Keyed by each module's getName, as RunApp builds them.
     */
    private Map<String, NativeModule> modules;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        modules = RunApp.createModules(activity);
    }

    private Object[] queryToday() {
        // A one-slot array lets the lambda store the callback's arguments. The helpers read it
        // straight after the call, so they return null unless the callback ran before the method
        // returned.
        final Object[][] answer = new Object[1][];
        ((PedometerManager) modules.get("PedometerManager")).queryPedometerUpdatesToday(args -> answer[0] = args);
        return answer[0];
    }

    private String set(String key, String value) {
        final Object[] answer = new Object[1];
        ((MysqlPackage) modules.get("Mysql")).setUserData(key, value, v -> answer[0] = v);
        return (String) answer[0];
    }

    private String get(String key) {
        final Object[] answer = new Object[1];
        ((MysqlPackage) modules.get("Mysql")).getUserData(key, v -> answer[0] = v);
        return (String) answer[0];
    }

    @Test
    public void startKeepsActivityStartsServiceAndRegistersModules() {
        start();
        assertSame(activity, MainActivity.getMainActivity());
        // Robolectric records startService without running the service, so the intent is read back
        // from the application's shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SensorListener.class.getName(), service.getComponent().getClassName());
        // EvsalorPackage gives exactly two modules, and each is found under its own name.
        assertEquals(2, modules.size());
        assertEquals("Mysql", modules.get("Mysql").getName());
        assertEquals("PedometerManager", modules.get("PedometerManager").getName());
    }

    @Test
    public void userSettingsAreSavedOnNewInstallAndReadBack() {
        start();
        // Each key is stored ("ok"), then every value is read back after all the writes, so no
        // write overwrites another key.
        List<String> keys = Arrays.asList("isLogin", "token", "phone", "deviceToken", "citys", "sport");
        for (String key : keys) {
            assertEquals("ok", set(key, key + " value"));
        }
        for (String key : keys) {
            assertEquals(key + " value", get(key));
        }
        // set still answers "ok" for "city", yet get gives "", so this key is not read back.
        assertEquals("ok", set("city", "Paris"));
        assertEquals("", get("city"));
        // A null key is answered with "no" by both set and get.
        assertEquals("no", set(null, "x"));
        assertEquals("no", get(null));
    }

    @Test
    public void stepCounterReadingsGiveTodaysSteps() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The step counter is added before the service is created, so the service has a sensor to
        // register with.
        sensors.addSensor(stepCounter);
        start();
        ServiceController<SensorListener> service = Robolectric.buildService(SensorListener.class).create();
        // Index 2 of the answer holds today's steps as a string, "0" before any reading.
        assertEquals("0", queryToday()[2]);

        List<String> steps = new ArrayList<>();
        // a first reading, a larger one, one equal to the first, one smaller after a reboot, a larger one
        for (float reading : new float[]{1000, 1300, 1000, 20, 100}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{reading}).build());
            Object[] answer = queryToday();
            steps.add(answer[2] + " " + answer[3]);
            assertEquals(TimeUtil.getCurrentDate(), answer[0]);
            assertEquals("Step_Success", answer[4]);
        }
        // The trace runs as follows. 1000 opens the day at 0. 1300 gives 1300 - 1000 = 300. 1000
        // is below the stored 1300 and keeps 300. 20 is treated as a reboot and still keeps 300.
        // 100 adds 80 to make 380. Index 3 is 0.7 times the steps in these readings: 300 gives
        // 210.0 and 380 gives 266.0.
        assertEquals(Arrays.asList("0 0.0", "300 210.0", "300 210.0", "300 210.0", "380 266.0"), steps);
        // the reboot moved the day's offset to the new counter, keeping the 300 steps before it
        StepsDatabase db = StepsDatabase.getInstance(activity);
        // After the reboot, steps became 20 - 300 = -280 and sensor_steps later 100, so 100 -
        // (-280) = 380.
        assertEquals(-280, db.getSteps(Util4Pedometer.getToday()));
        assertEquals(100, db.getSensorSteps(Util4Pedometer.getToday()));

        // a destroyed service no longer listens; onCreate registers the next one
        service.destroy();
        assertFalse(sensors.hasListener(service.get()));
    }

    @Test
    public void setIdleTimerDisabledKeepsScreenOnThenLetsItSleep() {
        start();
        PedometerManager pedometer = (PedometerManager) modules.get("PedometerManager");
        // Activity.runOnUiThread runs the change at once when called on the UI thread, which the
        // Robolectric test thread is, so the flag is already set when this returns.
        pedometer.setIdleTimerDisabled(true);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pedometer.setIdleTimerDisabled(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void serviceSetsRestartAlarms() {
        // Built without start, since this test needs only the service.
        SensorListener service = Robolectric.buildService(SensorListener.class).create().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        // The bounds bracket the time of the call, so the time spent inside it cannot fail the
        // check. The hourly alarm carries request code 2.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        ShadowAlarmManager.ScheduledAlarm hourly = alarms.getNextScheduledAlarm();
        assertEquals(2, shadowOf(hourly.operation).getRequestCode());
        assertBetween(before + 60 * 60 * 1000, hourly.getTriggerAtMs(), System.currentTimeMillis() + 60 * 60 * 1000);

        before = System.currentTimeMillis();
        // onTaskRemoved schedules a second alarm with request code 3, due about half a second
        // later.
        service.onTaskRemoved(new Intent());
        ShadowAlarmManager.ScheduledAlarm soon = alarms.getNextScheduledAlarm();
        assertEquals(3, shadowOf(soon.operation).getRequestCode());
        assertBetween(before + 500, soon.getTriggerAtMs(), System.currentTimeMillis() + 500);
    }

    /**
     * Both ends are inclusive, and the message shows the value and the range.
     */
    private static void assertBetween(long low, long value, long high) {
        assertTrue(value + " not in [" + low + ", " + high + "]", low <= value && value <= high);
    }
}
