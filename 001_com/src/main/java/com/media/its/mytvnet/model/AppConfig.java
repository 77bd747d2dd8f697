/*
 * Holds the app-wide configuration and session state read from a JSON config reply, shared through
 * the eagerly created object that getInstance returns. Gson fills the annotated fields, and
 * setters let code overwrite many of them afterwards; reset clears the login and session fields.
 * The PREFS constants are string names for preferences entries: isLoggedIn uses PREFS_AUTHEN as
 * the file name and PREFS_IS_LOGIN_ARG as the key. ready and refreshing are flags kept only in
 * memory.
 */
package com.media.its.mytvnet.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.media.its.mytvnet.common.MainApp;

import java.util.List;

/**
 * Lớp lưu thông tin của các tham số cấu hình cho toàn bộ ứng dụng.
 * Các tham số cấu hình sẽ được pass bằn pattern Singleton Reference.
 */

public class AppConfig {

    //region Var
    @SerializedName("success")
    private String success;
    /**
     * These payment and session strings come from the JSON keys in their annotations, and each has
     * a setter, so later code may replace them.
     */
    @SerializedName("topup_option")
    private String topupOption;
    @SerializedName("topup_complete")
    private String topupComplete;
    @SerializedName("payment_complete")
    private String paymentComplete;
    @SerializedName("cancel")
    private String cancel;
    @SerializedName("session_timeout")
    private String sessionTimeout;
    @SerializedName("product")
    private String product;
    @SerializedName("package")
    private String packageName;
    //endregion

    //region Define params
    // Auth Api
    public static final String PREFS_AUTHEN = "PrefsBaseURL";
    /**
     * Of the preference names in this region, isLoggedIn reads only PREFS_AUTHEN and
     * PREFS_IS_LOGIN_ARG; this class only declares the rest.
     */
    public static final String PREFS_RAW_PASS_ARG = "ArgRawPassword";

    public static final String PREFS_USERNAME_ARG = "ArgUsername";
    public static final String PREFS_PASS_ARG = "ArgPassword";
    public static final String PREFS_URL_API_ARG = "ArgUrlApi";
    public static final String PREFS_SESSION_ARG = "ArgSession";
    public static final String PREFS_USER_TYPE_ARG = "ArgUserType";
    public static final String PREFS_USER_PROFILES_ARG = "ArgUserProfiles";
    public static final String PREFS_IS_REVIEW_ARG = "ArgIsReview";
    /**
     * The login flag under this key is stored as an int, where 1 means logged in.
     */
    public static final String PREFS_IS_LOGIN_ARG = "ArgIsLogin";

    public static final String PREFS_SOCIAL_TOKEN_ARG = "ArgSocialToken";
    public static final String PREFS_SOCIAL_TYPE_ARG = "ArgSocialType";
    public static final String PREFS_SOCIAL_FULLNAME_ARG = "ArgSocialFullName";
    public static final String PREFS_SOCIAL_EMAIL_ARG = "ArgSocialEmail";

    public static final String PREFS_RE_AUTHEN_TYPE_ARG = "ArgReAuthenType";

    // Config Api
    public static final String PREFS_PROVIDER_ID = "ProviderId";
    public static final String PREFS_CHANNEL_DRM = "ChannelDRM";
    public static final String PREFS_PRODUCT_ID = "ProductPluginId";
    public static final String PREFS_TYPE_ID = "TypeID";

    // LOG
    public static final String PREFS_LOGDURATION = "LogDuration";
    public static final String PREFS_CONTENT_NAME = "ContentName";

    // Remote config
    public static final String PREFS_REMOTE_CONFIG = "RemoteConfig";

    // Navigation
    public static final String PREFS_MENU_LEFT_ARG = "ArgMenuLeft";
    public static final String PREFS_BUSINESS_TYPE_ARG = "ArgBusinessType";

    //endregion

    @SerializedName("result")
    private int result;

    @SerializedName("message")
    private String message;

    @SerializedName("api_server")
    private String apiServer;
    @SerializedName("response")
    private String response;
    /**
     * ottLogin, isReview, newDevice and isAppUpdate are byte flags that their getters return raw;
     * reset zeroes only ottLogin.
     */
    @SerializedName("ott_login")
    private byte ottLogin;
    @SerializedName("is_review")
    private byte isReview;
    @SerializedName("new_device")
    private byte newDevice;
    @SerializedName("user_type")
    private int userType;
    /**
     * userProfiles and menuLeft are package-private, so other classes in this package can reach
     * them without the getters.
     */
    @SerializedName("user_profile")
    List<ProfileItem> userProfiles;
    @SerializedName("menu_left")
    List<HotItem> menuLeft;

    @SerializedName("is_app_update")
    private byte isAppUpdate;

    @SerializedName("response_log_access")
    private String responseLogAccess;

    private boolean enabled = false;

    @SerializedName("session")
    private String session;
    @SerializedName("verify_id")
    private String verifyId;
    @SerializedName("api_log")
    private int apiLog;
    /**
     * Gson leaves businessType at 0 when the key is missing, while reset sets it to 1, so the two
     * starting points differ.
     */
    @SerializedName("business_type")
    private int businessType;

    /**
     * kplusTimeout and vtvcabTimeout are 0 when their keys are absent from the JSON.
     */
    @SerializedName("kplus_timeout")
    private int kplusTimeout;

    @SerializedName("drm_today_info")
    private PingConfig drmTodayInfo;

    @SerializedName("remote_controller_config")
    private RemoteControllerConfig remoteControllerConfig;

    /**
     * bottomNav, menuLeft and the nested config objects stay null if the reply lacks them, so
     * callers must check them before use.
     */
    @SerializedName("bottom_nav")
    private List<MenuItem2> bottomNav;

    @SerializedName("vtvcab_timeout")
    private int vtvcabTimeout;

    @SerializedName("popup_farewell")
    private FarewellPopup popupFarewell;

    @SerializedName("icon_header")
    private String iconHeader;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTopupOption() {
        return topupOption;
    }

    public void setTopupOption(String topupOption) {
        this.topupOption = topupOption;
    }

    public String getTopupComplete() {
        return topupComplete;
    }

    public void setTopupComplete(String topupComplete) {
        this.topupComplete = topupComplete;
    }

    public String getPaymentComplete() {
        return paymentComplete;
    }

    public void setPaymentComplete(String paymentComplete) {
        this.paymentComplete = paymentComplete;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(String sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * ready and refreshing are boxed Booleans that start at false; their setters accept null, and
     * unboxing a null result throws NullPointerException.
     */
    Boolean ready = false;

    Boolean refreshing = false;


    /**
     * Gson can use this empty constructor, which runs the field initializers, so parsed objects
     * start with ready and refreshing false; each such object is separate from the shared
     * instance.
     */
    public AppConfig() {

    }


    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getResponse() {
        return response;
    }

    public byte getOttLogin() {
        return ottLogin;

    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setOttLogin(byte ottLogin) {
        this.ottLogin = ottLogin;
    }

    public byte getIsReview() {
        return isReview;
    }

    public byte getIsAppUpdate() {
        return isAppUpdate;
    }

    public void setIsReview(byte isReview) {
        this.isReview = isReview;
    }

    /**
     * Ignores the fields of this object and reads the int stored under PREFS_IS_LOGIN_ARG in the
     * PREFS_AUTHEN file on each call, through the MainApp instance. A stored 1 gives true, while
     * 0, 2 or a missing key (which defaults to 0) gives false. If the value stored under that key
     * is not an int, getInt throws ClassCastException.
     */
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences(AppConfig.PREFS_AUTHEN, Context.MODE_PRIVATE);
        int isLogin = sharedPreferences.getInt(AppConfig.PREFS_IS_LOGIN_ARG, 0);
        return isLogin == 1;
    }

    public byte getNewDevice() {
        return newDevice;
    }


    public int getUserType() {
        return userType;
    }

    public void setUserType(int pType) {
        userType = pType;
    }

    public String getResponseLogAccess() {
        return responseLogAccess;
    }

    public List<ProfileItem> getUserProfiles() {
        return userProfiles;
    }

    public void setResponseLogAccess(String responseLogAccess) {
        this.responseLogAccess = responseLogAccess;
    }

    /**
     * On the shared instance, session is null until it is parsed, set or reset, because the field
     * has no initializer; reset leaves an empty string instead.
     */
    public String getSession() {
        return session;
    }

    public void setSession(String pSeesion) {
        session = pSeesion;
    }

    public String getVerifyId() {
        return verifyId;
    }


    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getUserProfiles.
     */
    public void setUserProfiles(List<ProfileItem> profileItems) {
        userProfiles = profileItems;
    }

    public int getApiLog() {
        return apiLog;
    }

    public void setApiLog(int logData) {
        apiLog = logData;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Clears only the login-related fields: ottLogin becomes 0, response and session become empty
     * strings, and businessType becomes 1, so for example 3 becomes 1. User type, profiles, menus,
     * timeouts and the ready and refreshing flags keep their values.
     */
    public void reset() {
        ottLogin = 0;
        response = "";
        session = "";
        businessType = 1;
    }

    public Boolean getReady() {
        return ready;
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public Boolean getRefreshing() {
        return refreshing;
    }

    public void setRefreshing(Boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Created when the class is first loaded, so getInstance never returns null and every caller
     * sees the same object; the field is not final, but nothing in this class reassigns it.
     */
    private static AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getKplusTimeout() {
        return kplusTimeout;
    }

    public void setKplusTimeout(int kplusTimeout) {
        this.kplusTimeout = kplusTimeout;
    }


    public List<HotItem> getMenuLeft() {
        return menuLeft;
    }

    public void setMenuLeft(List<HotItem> menuLeft) {
        this.menuLeft = menuLeft;
    }

    public PingConfig getDrmTodayInfo() {
        return drmTodayInfo;
    }

    public void setDrmTodayInfo(PingConfig drmTodayInfo) {
        this.drmTodayInfo = drmTodayInfo;
    }

    public RemoteControllerConfig getRemoteControllerConfig() {
        return remoteControllerConfig;
    }

    public void setRemoteControllerConfig(RemoteControllerConfig remoteControllerConfig) {
        this.remoteControllerConfig = remoteControllerConfig;
    }

    public List<MenuItem2> getBottomNav() {
        return bottomNav;
    }

    public void setBottomNav(List<MenuItem2> bottomNav) {
        this.bottomNav = bottomNav;
    }

    public int getVtvcabTimeout() {
        return vtvcabTimeout;
    }

    public void setVtvcabTimeout(int vtvcabTimeout) {
        this.vtvcabTimeout = vtvcabTimeout;
    }

    public FarewellPopup getPopupFarewell() {
        return popupFarewell;
    }

    public void setPopupFarewell(FarewellPopup popupFarewell) {
        this.popupFarewell = popupFarewell;
    }

    public String getIconHeader() {
        return iconHeader;
    }

    public void setIconHeader(String iconHeader) {
        this.iconHeader = iconHeader;
    }
}
