package jp.ralrerio.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base that makes the running application reachable from code without a Context.
 */
public class SharedApplication extends Application {

    private static SharedApplication instance;

    /**
     * The running application; set from attachBaseContext on, so it is null before the process's
     * application is created.
     */
    public static SharedApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
