/*
 * Hosts the React Native screen and starts the step-counting service when it is created. It also
 * keeps a static pointer to itself, so static code can reach the live window and a context.
 * getNumberOfSteps reads today's StepsDatabase row, and setIdleTimerDisabled switches the
 * keep-screen-on flag. onCreate must have run before either helper is used.
 */
package com.evsalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evsalor.steps.SensorListener;
import com.evsalor.steps.StepsDatabase;
import com.evsalor.steps.Util4Pedometer;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity {
    /**
     * Holds the most recently created activity, which the static helpers use.
     */
    private static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the service starts; getNumberOfSteps passes this to StepsDatabase, so it
        // needs onCreate to have run first.
        mainActivity = this;
        startService(new Intent(this, SensorListener.class));
    }

    /**
     * The app's own ReactPackage, whose modules JavaScript reaches as "Mysql" and "PedometerManager".
     */
    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new EvsalorPackage());
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Today's steps: sensor_steps less steps in today's StepsDatabase row, never below 0.
     */
    public static int getNumberOfSteps() {
        StepsDatabase db = StepsDatabase.getInstance(mainActivity);
        long today = Util4Pedometer.getToday();
        // For example, sensor_steps 1300 and steps 1000 give 300; a day with no row reads 0 - 0 =
        // 0.
        return Math.max(db.getSensorSteps(today) - db.getSteps(today), 0);
    }

    /**
     * true keeps the screen on, false lets it sleep. React Native calls module methods off the UI
     * thread, so the window is changed on it.
     */
    public void setIdleTimerDisabled(final Boolean disabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (disabled) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }
}
