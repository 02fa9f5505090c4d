// Stand-in for React Native's com.facebook.react.bridge.Promise (its runtime can't run here; see README.md).
package com.facebook.react.bridge;

public interface Promise {
    /**
     * It has no reject methods, unlike React Native's.
     */
    void resolve(Object value);
}
