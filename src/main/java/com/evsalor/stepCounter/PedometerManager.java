/*
 * Reports today's step count to JavaScript as the module "PedometerManager" and lets JavaScript
 * toggle an idle-timer setting on the main activity. Each query refreshes the two date fields,
 * reads the current count from MainActivity, and passes every value to the callback as a string,
 * followed by a fixed success message.
 */
package com.evsalor.stepCounter;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evsalor.MainActivity;
import com.evsalor.counter.TimeUtil;

public class PedometerManager extends ReactContextBaseJavaModule {
    private String startDate;
    private String endDate;
    private String numberOfSteps;
    private String distance;

    
    public PedometerManager(ReactApplicationContext reactContext){
        super(reactContext);
        startDate = TimeUtil.getCurrentDate();
        endDate = TimeUtil.getTodayTime();
        numberOfSteps = "0";
        distance = "0";
    }

    @Override
    public String getName(){
        return "PedometerManager";
    }

    @ReactMethod
    public void queryPedometerUpdatesToday(Callback callback){
        String message = "Step_Success";
        startDate = TimeUtil.getCurrentDate();
        endDate = TimeUtil.getTodayTime();
        int steps = MainActivity.getNumberOfSteps();
        numberOfSteps = String.valueOf(steps);
        // Distance is the step count times 0.7. For example, 1000 steps give the string "700.0".
        distance = String.valueOf(steps*0.7);

        callback.invoke(startDate, endDate ,numberOfSteps, distance, message);
    }

    @ReactMethod
    public void setIdleTimerDisabled(Boolean disabled){
        // Goes through MainActivity's static accessor rather than this module's context, so the
        // call reaches whichever activity that accessor returns.
        MainActivity activity = MainActivity.getMainActivity();
        activity.setIdleTimerDisabled(disabled);
    }
}
