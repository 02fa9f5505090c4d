// Stand-in for React Native's com.facebook.react.ReactPackage (its runtime can't run here; see README.md).
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Unlike React Native's ReactPackage, it lacks createViewManagers.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
