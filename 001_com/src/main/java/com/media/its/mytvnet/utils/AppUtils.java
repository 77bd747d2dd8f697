package com.media.its.mytvnet.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Random;

/**
 * Small static helpers shared by the screens and the API layer: network state, hashing of
 * passwords and of the app signature, text and unit conversions.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    private static final Random RANDOM = new Random();

    /**
     * True when the active network is connected. A missing ConnectivityManager or no active
     * network counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Upper-cases the first letter, e.g. "samsung" becomes "Samsung". Null or empty gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text. This is the form in which passwords are sent.
     */
    public static String md5(String s) {
        return hashHex("MD5", s == null ? "" : s);
    }

    /**
     * Encodes a password the way the server stores it: the MD5 hex of the text as typed.
     */
    public static String encodePassword(String password) {
        return md5(password);
    }

    /**
     * SHA-256 hex of the first signing certificate of this app, or "" when it cannot be read.
     */
    public static String getAppSignatureHash() {
        try {
            Context context = MainApp.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return toHex(md.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            LogUtil.logError(TAG, "signature hash: " + e.getMessage());
            return "";
        }
    }

    /**
     * First non-loopback address of this device, IPv4 when useIPv4 is true, else IPv6 (without
     * its zone suffix). "" when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String host = addr.getHostAddress();
                    boolean isIPv4 = addr instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "ip address: " + e.getMessage());
        }
        return "";
    }

    /**
     * The plain text of an HTML description, trimmed. Null gives "".
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned.toString().trim();
    }

    /**
     * Converts density-independent pixels to pixels for this context's display.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Random whole number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * Shows text (HTML) in the view and gives its links, in order, the given spans: the first
     * link gets the first span, the second link the second, and so on. Text without links is
     * shown as it is.
     */
    public static void setLinkSpans(TextView textView, String text, ClickableSpan... spans) {
        Spanned html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(text);
        }
        SpannableString spannable = new SpannableString(html);
        URLSpan[] links = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (int i = 0; i < links.length && i < spans.length; i++) {
            int start = spannable.getSpanStart(links[i]);
            int end = spannable.getSpanEnd(links[i]);
            spannable.removeSpan(links[i]);
            spannable.setSpan(spans[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the placeholders of an ad tag URL: [ADVERTISING_ID] with the advertising id (may be
     * empty), [APP_BUNDLE] with the package name and [CACHEBUSTER] with the current time.
     */
    public static String replaceAdPlaceholders(Context context, String adUrl, String advertisingId) {
        if (adUrl == null) {
            return null;
        }
        String packageName = context != null ? context.getPackageName() : "";
        return adUrl.replace("[ADVERTISING_ID]", advertisingId == null ? "" : advertisingId)
                .replace("[APP_BUNDLE]", packageName)
                .replace("[CACHEBUSTER]", String.valueOf(System.currentTimeMillis()));
    }

    static String hashHex(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm, e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
