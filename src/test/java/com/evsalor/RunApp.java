/*
 * Builds the modules of MainActivity's packages the way React Native would at startup. It then
 * drives each module once and prints every callback's answer. createModules is shared with
 * AppTest, whose lookups depend on the name keys it produces.
 */
package com.evsalor;

import android.view.WindowManager;

import com.evsalor.mysql.MysqlPackage;
import com.evsalor.stepCounter.PedometerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the app: MainActivity launched under Robolectric, Android's host here. It then plays React
 * Native's part: creates the modules of MainActivity's packages and calls each as JavaScript would.
 * Run with: mvn -B -ntp test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * The modules of the activity's packages by the names that JavaScript uses.
     */
    static Map<String, NativeModule> createModules(MainActivity activity) {
        // LinkedHashMap keeps creation order for the printed key set. A later module with an
        // existing name replaces the earlier one.
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        // Wraps the activity's application context, as the modules expect.
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // getPackages is protected, and it is reachable here only because RunApp is in the same
        // package as MainActivity.
        for (ReactPackage reactPackage : activity.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
        return modules;
    }

    @Test
    public void run() {
        // setup runs create, start and resume, so onCreate has set the static activity before any
        // module is called.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, NativeModule> modules = createModules(activity);
        System.out.println("modules: " + modules.keySet());

        MysqlPackage mysql = (MysqlPackage) modules.get("Mysql");
        // These callbacks print rather than capture. Each prints the module's answer, such as "ok"
        // for a stored key, as AppTest checks.
        mysql.setUserData("phone", "5550100", value -> System.out.println("Mysql.setUserData(phone, 5550100) -> " + value));
        mysql.getUserData("phone", value -> System.out.println("Mysql.getUserData(phone) -> " + value));

        PedometerManager pedometer = (PedometerManager) modules.get("PedometerManager");
        pedometer.queryPedometerUpdatesToday(args -> System.out.println("PedometerManager.queryPedometerUpdatesToday -> " + Arrays.toString(args)));
        pedometer.setIdleTimerDisabled(true);
        // Reads the window flag straight back; it is true only if the change reached the window on
        // this thread.
        boolean screenOn = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        System.out.println("PedometerManager.setIdleTimerDisabled(true) -> screen kept on: " + screenOn);
    }
}
