// Stand-in for React Native's com.facebook.react.bridge.Callback (its runtime can't run here; see README.md).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
