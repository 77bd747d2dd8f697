/*
 * Replacement for android.util.Log with the same method names. Every output method here returns -1
 * and writes nothing, and getStackTraceString returns null. stackTrace formats a throwable's stack
 * trace into a string, passes it to d and returns it, so callers still get the text. isLoggable is
 * the only call forwarded to the platform.
 */
package jp.ralrerio.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    public static final boolean ENABLE_LOG = false; // ログ呼び出しそのものを無効とする
    private static final String TAG = "DebugLog";
    /**
     * Prefix that getCallMethodName strips from class names to shorten them.
     */
    public static final String  PACKAGE_NAME = "jp.hottea.";

    protected Log() {
        super();
    }

    public static String stackTrace(Throwable e) {
        // printStackTrace writes into the StringWriter through the PrintWriter, so the full trace,
        // causes included, ends up in one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String stacks = sw.toString();
        Log.d(stacks);
        return stacks;
    }

    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    private static String getCallMethodName() {
        // Index 0 is this method and 1 is its caller, so 2 is whoever called that caller; the
        // result reads like "Foo/bar" with the package prefix removed.
        StackTraceElement ste = (new Throwable()).getStackTrace()[2];
        return ste.getClassName().replace(PACKAGE_NAME,"") + "/" + ste.getMethodName();
    }

    public static int d(String msg) {
        return -1;
    }

    public static int d(String tag, String msg) {
        return -1;
    }

    public static int d(String tag, String msg, Throwable throwable) {
        return -1;
    }

    public static int e(String tag, String msg) {
        return -1;
    }

    public static int e(String tag, String msg, Throwable throwable) {
        return -1;
    }

    public static String getStackTraceString(Throwable throwable) {
        return null;
    }

    public static int i(String tag, String msg) {
        return -1;
    }

    public static int i(String tag, String msg, Throwable throwable) {
        return -1;
    }

    public static int println(int priority, String tag, String msg) {
        return -1;
    }

    public static int trace() {
        return -1;
    }

    public static int v(String tag, String msg) {
        return -1;
    }

    public static int v(String tag, String msg, Throwable throwable) {
        return -1;
    }

    public static int w(String tag, String msg) {
        return -1;
    }

    public static int w(String tag, String msg, Throwable throwable) {
        return -1;
    }

    public static int w(String tag, Throwable throwable) {
        return -1;
    }

    public static int wtf(String tag, String msg) {
        return -1;
    }

    public static int wtf(String tag, String msg, Throwable throwable) {
        return -1;
    }

    public static int wtf(String tag, Throwable throwable) {
        return -1;
    }
    
}
