/*
 * Wraps android.util.Log behind the compile-time switch ENABLE_LOG: when it is false, each logging
 * method returns -1 and getStackTraceString returns null without touching the platform log. When
 * it is true, most message methods append a space and the caller as class/method, which
 * getCallMethodName finds from a fresh stack trace; println and the Throwable-only w and wtf pass
 * through unchanged. stackTrace is the one method that does work either way, since it builds the
 * trace text before its gated d call.
 */
package jp.co.ralrerio.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * デバッグログ用クラス　ログ出力は、ENABLE_LOGで管理出来る
 */
public class Log {
    // パッケージプレフィックス
    public final static String PACKAGE_NAME = "jp.ralrerio.";
    private static final String TAG = "DebugLog";
    /**
     * Because this is a static final constant, false here makes every guarded branch dead code, so
     * callers get the -1 or null returns in this build.
     */
    public static final boolean ENABLE_LOG = false;

    /**
     * The protected constructor stops instantiation from outside the package and subclasses; all
     * members are static.
     */
    protected Log() {
    }

    /**
     * This is not gated by ENABLE_LOG, so it can report true while this class writes nothing.
     */
    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static int d(String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.d(tag, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int d(String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.d(TAG, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.d(tag, msg + " " + getCallMethodName(), tr);
        }
        return -1;
    }

    public static int e(String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.e(tag, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.e(tag, msg + " " + getCallMethodName(), tr);
        }
        return -1;
    }

    /**
     * Callers must cope with null here, since it comes back whenever logging is off.
     */
    public static String getStackTraceString(Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.getStackTraceString(tr);
        }
        return null;
    }

    public static int i(String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.i(tag, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.i(tag, msg + " " + getCallMethodName(), tr);
        }
        return -1;
    }

    public static int println(int priority, String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.println(priority, tag, msg);
        }
        return -1;
    }

    public static int v(String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.v(tag, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.v(tag, msg + " " + getCallMethodName(), tr);
        }
        return -1;
    }

    /**
     * 呼び出し元を出力します．
     */
    public static int trace() {
        if (ENABLE_LOG) {
            return android.util.Log.d(TAG, getCallMethodName());

        }
        return -1;
    }

    /**
     * 例外のスタックトレースを出力し、文字列で返します．
     */
    public static String stackTrace(Throwable e) {
        // The trace text is built even with logging off, and a null e throws NullPointerException
        // at printStackTrace.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String msg = sw.toString();
        // The caller suffix here names stackTrace itself, because getCallMethodName sees
        // stackTrace as the frame that called d.
        Log.d(msg);
        return msg;
    }

    public static int w(String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.w(tag, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.w(tag, msg + " " + getCallMethodName(),
                    tr);
        }
        return -1;
    }

    public static int w(String tag, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.w(tag, tr);
        }
        return -1;
    }

    public static int wtf(String tag, String msg) {
        if (ENABLE_LOG) {
            return android.util.Log.wtf(tag, msg + " " + getCallMethodName());
        }
        return -1;
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log
                    .wtf(tag, msg + " " + getCallMethodName(), tr);
        }
        return -1;
    }

    public static int wtf(String tag, Throwable tr) {
        if (ENABLE_LOG) {
            return android.util.Log.wtf(tag, tr);
        }
        return -1;
    }

    /**
     * Frame 0 is this method and frame 1 is the public wrapper, so index 2 is whoever called the
     * wrapper; calling this through any extra helper would shift the reported caller by one frame.
     */
    private static String getCallMethodName() {
        // Exceptionのスタックトレースからcallerを取り出す
        StackTraceElement e = new Throwable().getStackTrace()[2];
        // For example, "jp.ralrerio.util.Foo" becomes "util.Foo"; names without that prefix stay
        // whole.
        String clazz = e.getClassName().replace(PACKAGE_NAME, "");
        String method = e.getMethodName();
        // For a call from method bar of jp.ralrerio.net.Conn, the result is net.Conn/bar.
        return clazz + "/" + method;

    }
}
