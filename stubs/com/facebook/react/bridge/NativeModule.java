// Stand-in for React Native's com.facebook.react.bridge.NativeModule (its runtime can't run here; see README.md).
package com.facebook.react.bridge;

public interface NativeModule {
    /**
     * Declares only getName; React Native's has more.
     */
    String getName();
}
