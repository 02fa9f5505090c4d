// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext (its runtime can't run here;
// see README.md): the application's Context, as the modules get it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
