// Stand-in for React Native's com.facebook.react.ReactActivity (its runtime can't run here; see README.md).
// It starts no JavaScript engine: whoever plays React Native's part creates the modules of getPackages().
package com.facebook.react;

import android.app.Activity;

import java.util.List;

public abstract class ReactActivity extends Activity {
    protected abstract List<ReactPackage> getPackages();
}
