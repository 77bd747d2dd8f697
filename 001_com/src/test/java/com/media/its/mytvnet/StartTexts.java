package com.media.its.mytvnet;

/** StartApp's screen reading for tests in other packages. */
public final class StartTexts {
    public static String of(android.view.View view) {
        return StartApp.texts(view);
    }

    private StartTexts() {
    }
}
