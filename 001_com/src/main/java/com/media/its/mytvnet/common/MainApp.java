/*
 * Application subclass that sets up app-wide services. attachBaseContext runs first: it wraps the
 * context in the Vietnamese locale and configures ACRA to post JSON crash reports. onCreate then
 * stores the singleton and starts Crashlytics through Fabric, the Universal Image Loader, the
 * Android id, the "PrefsBaseURL" preferences and a socket.io client. Most static helpers
 * dereference _instance, so they only work after onCreate has assigned it. Cast availability is
 * worked out once through Google Play services and cached in two flags that isCastAvailable,
 * setCastOK and onCastResultReceived share.
 */
package com.media.its.mytvnet.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.media.its.mytvnet.BuildConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.utils.AppUtils;
import com.media.its.mytvnet.utils.CUtils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.net.URISyntaxException;

import jp.ralrerio.app.SharedApplication;

import org.acra.ACRA;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

/**
 * Initial application
 */
@org.acra.annotation.AcraCore(buildConfigClass = BuildConfig.class)
public class MainApp extends SharedApplication {

    public static final String MAIN_PAGE_CATE = "-1";
    public static final String CHANNEL_SCHEDULE_CATE = "-11";
    /* Menu item */
    public static final int MENU_CHANNEL_ID = 1;

    public static final int CHANNEL_TYPE = 1;
    public static final int MOVIE_TYPE = 2;
    public static final int TVOD_TYPE = 3;
    public static final int CLIP_TYPE = 4;
    public static final int LIVESTREAM_TYPE = 5;
    public static final int LIVESTREAM_VOD_TYPE = 6;
    public static final int BLUEASEA_CLIP_TYPE = 7;
    public static final int BLUEASEA_STORY_TYPE = 8;
    public static final int CONTENT_4K_TYPE = 9;

    /**
     * This is assigned in onCreate. Before that, getResource, getInstance users and the other
     * static helpers that use _instance would dereference null.
     */
    private static MainApp _instance;
    private static String androidId;
    /**
     * This is set from UserProfile.getInstance() when the class loads; setUserInfo replaces it.
     */
    private static UserProfile userInfo = UserProfile.getInstance();
    public static final String STATUS_END = "1";
    /** Key of the failed remote-pairing count in sharedPreferences. */
    public static final String NUMBER_ATTEMPT_PAIR = "NUMBER_ATTEMPT_PAIR";
    /** The "PrefsBaseURL" preferences, set in onCreate. */
    public static SharedPreferences sharedPreferences;
    private CUtils cUtils;
    /**
     * gCastTested short-circuits isCastAvailable so that the cached gCastable is returned without
     * checking Play services again.
     */
    boolean gCastable = false;
    boolean gCastTested = false;
    public static boolean isPlayerDestroy = false;
    public static boolean isTimeOut = false;
    public static int scrHeight;
    private io.socket.client.Socket mSocket;
    private String URL_SOCKET = "";
    /**
     * Each language holds a locale code, a country, a display name and time/date patterns; only
     * the code has a getter here.
     */
    public enum Language {

        VIETNAMESE("vi", "vn", "Tiếng Việt", "HH:mm", "EEE, dd/MM/yyyy", "dd/MM/yyyy"),
        ENGLISH("en", "en", "English", "HH:mm", "EE, MM/dd/yyyy", "MM/dd/yyyy");

        private String code;

        private String country;

        private String displayName;

        private String timeFormat;

        private String longDateFormat;

        private String shortDateFormat;

        Language(String code, String country, String displayName, String time, String longDate, String shortDate) {
            this.code = code;
            this.country = country;
            this.displayName = displayName;
            this.timeFormat = time;
            this.longDateFormat = longDate;
            this.shortDateFormat = shortDate;
        }

        public String getCode() {
            return this.code;
        }

        /**
         * Scans the values in a linear pass. An unknown or null code matches nothing and returns
         * null.
         */
        public static Language fromCode(String code) {
            for (Language value : Language.values()) {
                if (value.getCode().equals(code)) {
                    return value;
                }
            }
            return null;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // This must be set before initImageLoader and before the getInstance call below, both of
        // which rely on the instance.
        _instance = this;
        initImageLoader(_instance);
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        Fabric.with(new Fabric.Builder(this)
                .kits(new io.fabric.sdk.android.Kit[]{new Crashlytics()}).debuggable(true).build());
        cUtils = new CUtils();
        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        // The socket is created only inside this branch, so getmSocket returns null if it is
        // skipped.
        if (preferences != null) {
            // The stored "RemoteConfig" URL is used when it matches Patterns.WEB_URL. Otherwise,
            // or when nothing is stored, URL_SOCKET_DEFAULT is used. Both paths then call
            // initSocket.
            this.URL_SOCKET = preferences.getString("RemoteConfig", ApiUrls.URL_SOCKET_DEFAULT);
            if (android.util.Patterns.WEB_URL.matcher(this.URL_SOCKET).matches()) {
                initSocket();
            } else {
                this.URL_SOCKET = ApiUrls.URL_SOCKET_DEFAULT;
                initSocket();
            }
        }
    }

    public CUtils getcUtils() {
        return cUtils;
    }

    public static String getAndroidId()
    {
        return androidId;
    }

    /** The manufacturer id sent to the server is the Android id, as in initSocket. */
    public static String getManufacturerId() {
        return getAndroidId();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // The startsWith check is case-sensitive. Maker "Maker" with model "Maker M1" gives the
        // capitalized model alone, while model "M1" gives "Maker M1".
        if (model.startsWith(manufacturer)) {
            return AppUtils.capitalize(model);
        } else {
            return AppUtils.capitalize(manufacturer) + " " + model;
        }
    }
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static Resources getResource() {
        return _instance.getResources();
    }

    public static MainApp getInstance() {
        return _instance;
    }

    public static void setUserInfo(UserProfile user) {
        userInfo = user;
    }

    public static UserProfile getUserInfo() {
        return userInfo;
    }

    /**
     * Returns null when the saved code is neither "vi" nor "en".
     */
    public static Language getCurrentLanguage() {
        String currentLanguageCode = LocaleHelper.getSavedLanguage(_instance);

        return Language.fromCode(currentLanguageCode);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so the locale wrapper and ACRA are in place before any other
        // initialization. ACRA reports are sent as JSON with an HTTP POST.
        super.attachBaseContext(LocaleHelper.setLocale(base, Language.VIETNAMESE.getCode()));
        final org.acra.config.CoreConfigurationBuilder builder = new org.acra.config.CoreConfigurationBuilder(this)
                .setBuildConfigClass(BuildConfig.class)
                .setReportFormat(StringFormat.JSON);
        builder.getPluginConfigurationBuilder(org.acra.config.HttpSenderConfigurationBuilder.class)
                .setUri("http://crashlog.example/write.php")
                .setHttpMethod(HttpSender.Method.POST)
                .setEnabled(true);
        ACRA.init(this, builder);
    }

    /**
     * change the language of application
     *
     * @param language Language
     */
    public static void changeLanguage(Language language) {
        // This only updates the stored locale. Screens that are already open need restartApp or to
        // be recreated to pick it up.
        LocaleHelper.updateLocale(_instance, language.getCode());
    }
    public static void restartApp() {
        // Relaunches the package's launcher activity. FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities stacked above an existing instance of it.
        Intent mStartActivity = _instance.getBaseContext().getPackageManager().getLaunchIntentForPackage(_instance.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _instance.startActivity(mStartActivity);
    }
    public static String getAppPackageName() {
        return _instance.getPackageName();
    }
    public static void exitApplication() {
        // Ends the process immediately with exit status 2, without going through activity
        // lifecycle callbacks.
        System.exit(2);
    }
    public static void initImageLoader(Context context) {
        // Images are cached in memory and on disk by default. RGB_565 uses 2 bytes per pixel
        // instead of 4. EXACTLY_STRETCHED scales each image to the target view size.
        com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .handler(new Handler())
                .build();

        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Decoded images kept in memory and on disk are capped at 370x277. Four loader threads run
        // at thread priority 3, below the normal priority of 5.
        config.memoryCacheExtraOptions(370, 277);
        config.diskCacheExtraOptions(370, 277, null);
        config.threadPoolSize(4);
        config.threadPriority(3);

        // Only one decoded size per image URI is kept in memory.
        config.denyCacheImageMultipleSizesInMemory();

        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir));
        // LIFO serves the newest requests first, so the images asked for most recently load before
        // older queued ones. Disk files are named by the MD5 of the URI, and the disk cache has no
        // size limit.
        config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(defaultOptions);

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

    public String getUserAgent() {
        return Util.getUserAgent(this, "MyTVNet");
    }

    /**
     * Checks Play services once. SUCCESS caches true, SERVICE_INVALID caches false, and errors the
     * user cannot resolve cache false. A resolvable error shows the Play services dialog with
     * requestCode and leaves the result untested. The dialog's outcome is later fed back through
     * onCastResultReceived, and cancelling it resets both flags to false.
     */
    public boolean isCastAvailable(Activity activity, int requestCode) {
        if (this.gCastTested) {
            return this.gCastable;
        }
        int status;
        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        status = gaa.isGooglePlayServicesAvailable(activity);
        switch (status) {
            case ConnectionResult.SUCCESS:
                gCastable = true;
                gCastTested = true;
                return true;
            case ConnectionResult.SERVICE_INVALID:
                gCastable = false;
                gCastTested = true;
                return false;
            default:
                if (gaa.isUserResolvableError(status)) {
                    Dialog dialog = gaa.getErrorDialog(activity, status, requestCode, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            gCastable = false;
                            gCastTested = false;
                        }
                    });
                    dialog.show();
                } else {
                    gCastTested = true;
                    gCastable = false;
                    return false;
                }
        }
        // This is reached only after the dialog is shown. gCastTested is still false, so the next
        // call checks again.
        return gCastable;
    }

    public void setCastOK(Activity activity, boolean televisionOK) {
        gCastTested = true;
        gCastable = televisionOK;
    }

    /**
     * Returns the cached value without checking. It is false before any check has run.
     */
    public boolean isCastAvailableKnown() {
        return gCastable;
    }

    public boolean onCastResultReceived(Activity activity, int resultCode) {
        // success oder failed
        boolean televisionOK;
        // Only resultCode 0 leads to a check. Any RuntimeException from getting the shared
        // CastContext counts as Cast being unavailable. Either outcome is cached through
        // setCastOK.
        if (resultCode == 0) {

            // check for google play services
            try {
                CastContext.getSharedInstance(activity);
                televisionOK = true;
            } catch (RuntimeException exception) {
                televisionOK = false;
            }

        } else {
            televisionOK = false;
        }

        if (televisionOK) {
            setCastOK(activity, true);
            return true;
        } else {
            setCastOK(activity, false);
            return false;
        }
    }
    public static boolean checkWriteSettingsPermission(Context context) {
        // On API 23 and later this asks Settings.System.canWrite. Earlier versions check whether
        // WRITE_SETTINGS is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        } else {
            return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public void initSocket() {
        final io.socket.client.IO.Options opts = new io.socket.client.IO.Options();
        // The query identifies this client to the socket server by client type, Android id (also
        // returned by getManufacturerId) and device model.
        opts.query = "clientType=SmartPhone&manufacturerId=" + getAndroidId() + "&remoteName=" + Build.MODEL;

        try {
            // IO.socket only creates the client; connecting is left to callers of getmSocket. A
            // URISyntaxException is rethrown unchecked.
            this.mSocket = io.socket.client.IO.socket(this.URL_SOCKET, opts);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public io.socket.client.Socket getmSocket() {
        // Returns null until initSocket has run from onCreate.
        return mSocket;
    }
}
