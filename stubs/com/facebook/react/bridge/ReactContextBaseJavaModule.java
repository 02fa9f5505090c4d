// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (its runtime can't run here;
// see README.md).
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    /**
     * Ignores reactContext, which React Native's keeps for getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
