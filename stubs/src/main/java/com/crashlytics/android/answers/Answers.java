// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers), which no registry serves:
// keeps logCustom, which the app calls; records nothing remote (the event goes to the debug log).
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Boolean> {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        Log.d("Answers", "Logged custom event: " + event);
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
