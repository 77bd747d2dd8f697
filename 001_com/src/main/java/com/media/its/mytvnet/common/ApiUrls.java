/*
 * Holds server locations and endpoint paths, plus one helper that fills shared request parameters.
 * The three base values are mutable statics that ApiClient reads when it builds a service, so
 * reassigning one affects only services created afterwards. The rest are compile-time constants
 * whose values are copied into every class that uses them, so changing one means rebuilding those
 * classes. Most paths are relative with no leading slash and are resolved under a base URL's path;
 * addCommonParams writes device, session and version entries into a caller's map.
 */
package com.media.its.mytvnet.common;

import android.text.TextUtils;

import com.media.its.mytvnet.model.AppConfig;

import java.util.HashMap;

public class ApiUrls {

	public static String URL_BASE = "https://api.streamhub.example";

	public static String URL_SOCKET_DEFAULT = "http://socket.streamhub.example:" + "82";

	/**
	 * Empty until assigned elsewhere; ApiClient.createApiService passes it to Retrofit, whose
	 * baseUrl throws IllegalArgumentException for an empty string, so that method returns null
	 * while this stays empty.
	 */
	public static String URL_API = "";

	/**
	 * These paths carry no leading slash, so each is appended under the base URL's path; a base
	 * ending in "/api/" would give ".../api/bluesea/list-v2". Suffixes such as "-v2" are part of
	 * the path text itself, not a parameter.
	 */
	public static final String URL_BLUESEA_LIST = "bluesea/list-v2";
	public static final String URL_BLUESEA_RELATED = "bluesea/related";
	public static final String URL_BLUESEA_RELATED_AUDIO = "bluesea/related-audio";
	public static final String URL_BLUESEA_PLAY = "bluesea/play-v2";
	public static final String URL_BLUESEA_PLAY_AUDIO = "bluesea/play-audio-v2";
	public static final String URL_BLUESEA_HOME = "bluesea/home";
	public static final String URL_BLUESEA_CATE = "bluesea/cate-v2";
	public static final String URL_BLUESEA_DETAIL = "bluesea/detail";
	public static final String URL_BLUESEA_SEARCH = "bluesea/search";

	public static final String URL_BLUESEA_ADD_FAV = "bluesea/fav-add";
	public static final String URL_BLUESEA_REMOVE_FAV = "bluesea/fav-remove";
	public static final String URL_BLUESEA_FAV_LIST = "bluesea/fav-list";
	public static final String URL_BLUESEA_RECENT_LIST = "bluesea/recent-list";

	// CLG ================================
	public static final String URL_CLG_HOME_LIST = "cloudgame/list";
	public static final String URL_CLG_HOME_DETAIL = "cloudgame/detail";
	public static final String URL_CLG_HOME_CATE = "cloudgame/home";
	public static final String URL_CLG_CATE_LIST = "cloudgame/list-cate";
	public static final String URL_CLG_GET_LINK = "cloudgame/play";
	public static final String URL_CLG_HISTORY = "cloudgame/watched";
	public static final String URL_CLG_ADD_HISTORY = "cloudgame/add-recent";
	public static final String URL_CLG_SEARCH = "cloudgame/search";

	// KARAOKE ================================
	public static final String URL_KARAOKE_LIST = "karaoke/list-v2";
	public static final String URL_KARAOKE_CATE = "karaoke/category";
	public static final String URL_KARAOKE_SEARCH = "karaoke/search-v2";
	public static final String URL_KARAOKE_ADD_FAV = "karaoke/fav-add";
	public static final String URL_KARAOKE_FAV_LIST = "karaoke/fav-list";
	public static final String URL_KARAOKE_REMOVE_FAV = "karaoke/fav-remove";
	
	public static final String URL_LIVESTREAM_LIST = "livestream/list";
	public static final String URL_LIVESTREAM_TIMESHIFT = "livestream/tstv-play-v2";
	public static final String URL_LIVESTREAM_PLAY_VOD = "livestream/vod-play-v2";
	public static final String URL_LIVESTREAM_GET_INFO = "livestream/get-info";
	public static final String URL_LIVESTREAM_RELATED = "livestream/related";
	public static final String URL_LIVESTREAM_PLAY = "livestream/live-play-v2";

	public static final String URL_LIVESTREAM_ADD_FAV = "livestream/fav-add";
	public static final String URL_LIVESTREAM_GET_STATUS = "livestream/get-status";
	public static final String URL_LIVESTREAM_FAV_LIST = "livestream/fav-list";
	public static final String URL_LIVESTREAM_REMOVE_FAV = "livestream/fav-remove";
	
	public static final String URL_MOVIE_CATE = "movie/category";
	public static final String URL_MOVIE_LIST = "movie/list";
	public static final String URL_MOVIE_DETAIL = "movie/detail";
	public static final String URL_MOVIE_RELATED = "movie/related";
	public static final String URL_MOVIE_URL = "movie/play-v2";
	public static final String URL_MOVIE_BANNER = "banner";
	
	public static final String URL_MOVIE_HOME = "movie/home";
	public static final String URL_MOVIE_FAVORITE = "movie/favorite";
	public static final String URL_MOVIE_BREAK_POINT = "movie/break-point";
	public static final String URL_MOVIE_ADD_FAVORITE = "movie/add-favorite";
	public static final String URL_MOVIE_REMOVE_FAVORITE = "movie/remove-favorite";
	public static final String URL_MOVIE_QUALITY = "movie/quality";
	public static final String URL_MOVIE_WATCHED = "movie/watched-plugin";
	public static final String URL_MOVIE_FREE = "movie/free";
	public static final String URL_MOVIE_FREE_WATCHED = "movie/watched-free";
	public static final String URL_MOVIE_SEARCH_FREE = "movie/search-free";
	
	public static final String URL_CHANNEL_LIST = "channel/list";
	public static final String URL_CHANNEL_CATE = "channel/category";
	/**
	 * URL_CHANNEL_CATE and this "-v2" path are kept side by side, so a caller picks the endpoint
	 * by which constant it references; the detail pair below and the 3g list pairs work the same
	 * way.
	 */
	public static final String URL_CHANNEL_CATE_VINA = "channel/category-v2";

	public static final String URL_CHANNEL_DETAIL = "channel/detail";
	public static final String URL_CHANNEL_DETAIL_VINA = "channel/detail-v2";

	public static final String URL_CHANNEL_PLAY = "channel/play-v2";
	public static final String URL_CHANNEL_TIMESHIFT = "channel/play-tstv-v2";
	
	public static final String URL_KPLUS_VALIDATE = "channel/kplus-validate";
	public static final String URL_KPLUS_PROCESS_STATUS = "channel/kplus-redis";
	public static final String URL_KPLUS_PROCESS_STATUS_CLEAR = "channel/reset-redis";
	
	public static final String URL_VTV_CAB_PROCESS_STATUS = "channel/vtvcab-redis";
	
	public static final String URL_CLIP_HOME = "clip/list";
	public static final String URL_CLIP_URL= "clip/play-v2";
	public static final String URL_CLIP_FAVORITE= "clip/favorite";
	public static final String URL_CLIP_WATCHED= "clip/watched";
	public static final String URL_CLIP_BREAK_POINT= "clip/break-point";
	public static final String URL_CLIP_ADD_FAVORITE= "clip/add-favorite";
	public static final String URL_CLIP_DETAIL= "clip/detail";
	public static final String URL_CLIP_RELATED= "clip/related";
	public static final String URL_CLIP_HISTOY= "clip/watched-news";
	public static final String URL_CLIP_SEARCH = "clip/search";
	public static final String URL_CLIP_FAVORITE_ENTERTAINMENT= "clip/favorite-clip";

	public static final String URL_HOME_PAGE = "homepage-v2";
	/**
	 * Carries a fixed query string, so every request built from it includes cate_id=2 alongside
	 * any parameters added at call time.
	 */
	public static final String URL_HOME_CHANNEL = "channel/get-by-cate?cate_id=2";

	public static final String URL_LOGIN = "account/login";
	public static final String URL_LOGOUT = "account/logout";
	public static final String URL_UPDATE_FCM_ID = "notification/update-fcm-id";
	public static final String URL_REGISTER = "account/register";
	public static final String URL_REGISTER_OTP = "account/register-otp-v2";
	public static final String URL_REGISTER_SOCIAL = "account/social-mobile";
	public static final String URL_REGISTER_SOCIAL_OTP = "account/social-otp-v2";
	public static final String URL_FORGOT_PASS = "account/forgot-password";
	public static final String URL_CHECK_EMAIL = "account/social-login";
	public static final String URL_ACCOUNT_INFO = "account/info";
	public static final String URL_UPDATE_MOBILE_OTP= "account/update-mobile-otp";
	public static final String URL_UPDATE_MOBILE = "account/update-mobile";
	public static final String URL_UPDATE_EMAIL = "account/update-email";
	public static final String URL_PACKAGE_LIST = "account/service-product";
	public static final String URL_CHANGE_PASS = "account/change-password";

	/**
	 * The ".php" extension is part of the path, as in URL_LOG_QNET_ERROR and the test paths, and
	 * resolves against whichever base URL the calling service was built with.
	 */
	public static final String URL_GET_IP = "security/get_ip.php";
	/**
	 * The "v8/" prefix is an ordinary path segment, not part of any base URL, so these three paths
	 * and URL_PAYMENT_CONFIG resolve to the base followed by "v8/..." under the same base URL as
	 * paths without it.
	 */
	public static final String URL_GET_KEY = "v8/security/get-key";
	public static final String URL_SYSTEM_CONFIG = "v8/security/get-system-config";
	public static final String URL_AUTHEN = "v8/authen";


	public static final String URL_3G_CARRIER_LIST = "3g/get-carrier-list";
	public static final String URL_3G_CARRIER_LIST_V2 = "3g/get-carrier-list-v2";
	public static final String URL_3G_PACKAGE = "3g/package-list";
	public static final String URL_3G_PACKAGE_V2 = "3g/package-list-v2";
	public static final String URL_CHECK_IP_RANGE = "3g/check-ip-range";
	public static final String URL_VOUCHER = "package/voucher-v4";
	public static final String URL_VOUCHER_MO_INPUT_EMAIL = "package/message";
	public static final String URL_VOUCHER_VERIFY_MAIL_VNPT = "package/verify-email-vnpt";
	public static final String URL_VOUCHER_SEND_MAIL = "package/voucher-send-mail";
	public static final String URL_VOUCHER_CHECK_VNPT_BONUS = "package/check-vnpt-bonus";

	public static final String URL_LOG_API = "readwritelog/write-log";
	public static final String URL_LOG_DURATION = "common/write-duration";
	public static final String URL_NET_LOG_CDN = "readwritelog/net-log-cdn";
	public static final String URL_NET_LOG_IMAGE = "readwritelog/net-log-image-error";
	
	//===========QNET CLIENT
	public static final String URL_BASE_QNET = "https://api.sessionhub.example";
	public static final String URL_QNET_REFRESH = "/csl/refresh";
	public static final String URL_QNET_PING = "/csl/ping";
	public static final String URL_QNET_END = "/csl/end";
	
	public static final String URL_LOG_QNET_ERROR = "write_qnet.php";

	public static final String URL_LOG_WRITE = "log/write";

	/**
	 * An absolute base separate from URL_BASE, ending in "/" as Retrofit requires of a base path;
	 * the four test paths below are relative and resolve under it, so URL_TEST_404 becomes this
	 * value followed by 404.
	 */
	public static final String URL_TEST_BASE = "http://203.0.113.10/";
	public static final String URL_TEST_404 = "404";
	public static final String URL_TEST_403 = "403";
	public static final String URL_TEST_JSON = "json.php";
	public static final String URL_TEST_500 = "50x.php";


	public static final String URL_CHECK_IAP = "payment/check-iap";
	public static final String URL_GET_LIST_IAP = "payment/iap-get-list";
	public static final String URL_CHECK_PRODUCT = "payment/check-product";
	public static final String URL_PAYMENT_CONFIG = "v8/payment/config";

	public static final String URL_MOVIE_SEARCH = "movie/search";
	public static final String URL_SEARCH_ALL = "other/search";
	
	public static final String URL_DEVICE_LIST = "account/list-device";
	public static final String URL_DELETE_DEVICE = "account/delete-device";
	public static final String URL_UPDATE_DEVICE = "account/update-device";

	public static final String URL_DELETE_OLDEST_DEVICE = "account/delete-oldest-device";

	public static final String URL_NOTIFY = "other/message-inbox";

	public static final String URL_LOG_MEMBER_ACCESS = "log/member-access";
	/**
	 * An absolute URL, unlike the relative paths around it; used where a relative path is expected
	 * it would replace the base host entirely, since URL resolution keeps an absolute reference as
	 * it is.
	 */
	public static final String URL_LOG = "http://smarttv.streamhub.example";
	
	public static final String URL_4K_LIST = "4k/list";
	public static final String URL_4K_DETAIL = "4k/detail";
	public static final String URL_4K_FAVORITE = "4k/fav-list";
	public static final String URL_4K_RELATED = "4k/related-list";
	public static final String URL_4K_URL = "4k/play";
	public static final String URL_4K_WATCHED = "4k/recent-list";
	
	public static final String URL_FORGOT_PASS_OTP = "account/fp-otp";
	public static final String URL_FORGOT_PASS_MOBILE = "account/fp-mobile";
	
	public static final String URL_HOME_CATES = "homepage/cate";
	public static final String URL_HOME_LIST = "homepage/list";
	public static final String URL_HOME_MOVIE_FEATURED = "movie/featured-movie";
	
	public static final String URL_4K_ADD_FAVORITE = "4k/fav-add";
	public static final String URL_4K_REMOVE_FAVORITE = "4k/fav-remove";
	
	public static final String URL_GET_PROMOTION = "promotion/get-promotion";
	public static final String URL_VINA_PROMO_LIST = "promotion/get-vina-promotion";
	public static final String URL_VINA_DATA_BUNDLE_LIST = "product/data-bundle";
	public static final String URL_VINA_DATA_GROUP_BUNDLE_LIST = "product/group-bundle";
	
	public static final String URL_HOT_PRODUCT_LIST = "product/hot";
	public static final String URL_HOT_MOVIE_CATE = "product/cate";
	public static final String URL_HOT_MOVIE_BANNER = "product/banner-movie";
	public static final String URL_HOT_MOVIE_LIST = "product/movie-list";
	public static final String URL_HOT_CLIP_BANNER = "product/banner-clip";
	public static final String URL_HOT_CLIP_LIST = "product/clip-list";
	
	public static final String URL_FREE_CATE = "product/free-cate";
	public static final String URL_FREE_CLIP_LIST = "product/free-clip-list";
	public static final String URL_FREE_MOVIE_LIST = "product/free-movie-list";
	
	public static final String URL_GET_MESSAGE_DETAIL = "other/message-inbox-detail";
	public static final String URL_UPDATE_RATE = "rating/rate";
	public static final String URL_GET_RATE = "rating/get";

	public static final String URL_TVOD_HOME = "channel/tvod";
	public static final String URL_TVOD_SCHEDULE = "channel/schedule";
	public static final String URL_TVOD_GET_URL = "channel/play-tvod-v2";

	public static final String URL_FINGER_PRINT_INFO = "channel/get-finger-print";

	public static final String URL_EDUCATION_LIST = "product/parent-cate-clip-list";
	public static final String URL_EDUCATION_HISTORY = "clip/watched-edu";

	public static final String URL_EDUCATION_FAVORITE = "clip/favorite-edu";

	public static final String URL_REMOTE_DEVICE_LIST = "phone/get-client-list";

	/**
	 * Fills the caller's map in place, and put overwrites any value already stored under the same
	 * key. The session entry is added only when AppConfig's session is neither null nor empty,
	 * since TextUtils.isEmpty covers both, so with no session the map gets just manufacturer_id
	 * and version_number. A null map throws NullPointerException at the first put.
	 */
	public static void addCommonParams(HashMap<String, String> params) {
        AppConfig conf = AppConfig.getInstance();
        // Stored exactly as returned; HashMap accepts null values, so a null id becomes a null
        // entry rather than being skipped.
        params.put("manufacturer_id", MainApp.getAndroidId());
        if (!TextUtils.isEmpty(conf.getSession())) params.put("session", conf.getSession());
        // A fixed string rather than a value read from the package, so it changes only when this
        // line is edited.
        params.put("version_number", "207");


	}
}
