// Stand-in for Fabric's Crashlytics kit (com.crashlytics.android.Crashlytics), which no registry
// serves: keeps the calls the app makes; reports nothing (crash reports go through ACRA).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
