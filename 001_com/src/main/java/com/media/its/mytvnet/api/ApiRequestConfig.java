/*
 * Maps request URLs to numeric API id strings held in one mutable static, and keeps image-error
 * state in a private SharedPreferences file. setApiIdFromUrl overwrites API_ID by substring match
 * on the URL, and the first matching branch wins; nothing in this class reads the value back.
 * saveImageErrorState writes an image URL and type id under the error-log keys and then schedules
 * the log alarm. clearImageErrorState overwrites both keys with blank values. The file and key
 * names are public constants, so other code can read the same entries.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.receivers.LogAlarmReceiver;

public class ApiRequestConfig {
    /**
     * Shared by every caller and overwritten by each match in setApiIdFromUrl. A URL that matches
     * no branch leaves whatever id the previous URL set, and the initial value stays until the
     * first match.
     */
    public static String API_ID = "";

    /**
     * SharedPreferences file that holds the image URL and type entries written and cleared below.
     */
    public static final String PREFS_ERROR_LOG = "PrefsErrorLog";
    public static final String PREFS_ERROR_IMAGE_URL_ARG = "ArgErrorImgURL";
    public static final String PREFS_ERROR_IMAGE_TYPE_ARG = "ArgErrorImgType";

    /**
     * Tests the branches top to bottom with String.contains, so host, prefix or query text around
     * the path doesn't matter and the first branch that matches wins. For
     * .../account/register-otp-v2?x=1 the result is "49", because that branch is tested before
     * account/register. Any reordering must keep each longer path above a shorter path it
     * contains. A null url throws NullPointerException.
     */
    public static void setApiIdFromUrl(String url) {
        // Ids are stored as strings, not numbers, so callers receive text such as "124".
        if (url.contains("v8/security/get-key")) {
            API_ID = "124";
        } else if (url.contains("v8/authen")) {
            API_ID = "24";
        } else if (url.contains("v8/security/get-system-config")) {
            API_ID = "125";
        } else if (url.contains("v8/payment/config")) {
            API_ID = "126";
        } else if (url.contains("security/get_ip.php")) {
            API_ID = "130";
        } else if (url.contains("homepage-v2")) {
            API_ID = "25";
        } else if (url.contains("homepage/cate")) {
            API_ID = "127";
        } else if (url.contains("homepage/list")) {
            API_ID = "128";
        } else if (url.contains("log/member-access")) {
            API_ID = "109";
        } else if (url.contains("readwritelog/write-log")) {
            API_ID = "132";
        } else if (url.contains("promotion/get-promotion")) {
            API_ID = "94";
        } else if (url.contains("channel/category")) {
            API_ID = "26";
        } else if (url.contains("channel/list")) {
            API_ID = "27";
        } else if (url.contains("channel/play-v2")) {
            // channel/play-tstv-v2 does not contain channel/play-v2, so these two branches can
            // stay in either order.
            API_ID = "28";
        } else if (url.contains("channel/play-tstv-v2")) {
            API_ID = "29";
        } else if (url.contains("channel/detail")) {
            API_ID = "33";
        } else if (url.contains("channel/tvod")) {
            API_ID = "32";
        } else if (url.contains("channel/schedule")) {
            API_ID = "30";
        } else if (url.contains("channel/play-tvod-v2")) {
            // channel/play-tvod-v2 does not contain channel/tvod, because play- sits between them,
            // so the earlier channel/tvod branch cannot catch this path.
            API_ID = "31";
        } else if (url.contains("banner")) {
            // Reached for any URL that contains banner anywhere and matched no earlier branch. A
            // new path that contains that word must go above this branch to get its own id.
            API_ID = "90";
        } else if (url.contains("movie/home")) {
            API_ID = "34";
        } else if (url.contains("movie/free")) {
            API_ID = "43";
        } else if (url.contains("movie/list")) {
            API_ID = "35";
        } else if (url.contains("movie/detail")) {
            API_ID = "36";
        } else if (url.contains("movie/related")) {
            API_ID = "40";
        } else if (url.contains("movie/play-v2")) {
            API_ID = "37";
        } else if (url.contains("movie/search-free")) {
            // This must stay above movie/search, which is a substring of this path.
            API_ID = "42";
        } else if (url.contains("movie/search")) {
            API_ID = "41";
        } else if (url.contains("movie/watched-plugin")) {
            API_ID = "46";
        } else if (url.contains("movie/watched-free")) {
            API_ID = "45";
        } else if (url.contains("movie/favorite")) {
            API_ID = "44";
        } else if (url.contains("movie/add-favorite")) {
            // movie/add-favorite does not contain movie/favorite, so the earlier favorite branch
            // does not take this path.
            API_ID = "38";
        } else if (url.contains("movie/remove-favorite")) {
            API_ID = "39";
        } else if (url.contains("movie/break-point")) {
            API_ID = "131";
        } else if (url.contains("clip/list")) {
            API_ID = "72";
        } else if (url.contains("clip/detail")) {
            API_ID = "77";
        } else if (url.contains("clip/play-v2")) {
            API_ID = "73";
        } else if (url.contains("clip/related")) {
            API_ID = "74";
        } else if (url.contains("clip/search")) {
            API_ID = "75";
        } else if (url.contains("clip/watched")) {
            API_ID = "76";
        } else if (url.contains("account/login")) {
            API_ID = "47";
        } else if (url.contains("account/register-otp-v2")) {
            API_ID = "49";
        } else if (url.contains("account/register")) {
            // Reached only when the URL lacks account/register-otp-v2, which is tested above and
            // also contains this path.
            API_ID = "48";
        } else if (url.contains("account/logout")) {
            API_ID = "52";
        } else if (url.contains("account/info")) {
            API_ID = "51";
        } else if (url.contains("account/forgot-password")) {
            API_ID = "55";
        } else if (url.contains("account/fp-otp")) {
            API_ID = "56";
        } else if (url.contains("account/change-password")) {
            API_ID = "57";
        } else if (url.contains("account/update-mobile-otp")) {
            API_ID = "60";
        } else if (url.contains("account/update-mobile")) {
            // Reached only when account/update-mobile-otp did not match, since that longer path
            // contains this one.
            API_ID = "59";
        } else if (url.contains("account/update-email")) {
            API_ID = "61";
        } else if (url.contains("account/social-login")) {
            API_ID = "62";
        } else if (url.contains("account/social-mobile")) {
            API_ID = "63";
        } else if (url.contains("account/social-otp-v2")) {
            API_ID = "64";
        } else if (url.contains("package/voucher-v4")) {
            API_ID = "58";
        } else if (url.contains("package/voucher-send-mail")) {
            API_ID = "68";
        } else if (url.contains("package/message")) {
            API_ID = "71";
        } else if (url.contains("package/verify-email-vnpt")) {
            API_ID = "69";
        } else if (url.contains("package/check-vnpt-bonus")) {
            API_ID = "70";
        } else if (url.contains("account/list-device")) {
            API_ID = "50";
        } else if (url.contains("account/update-device")) {
            API_ID = "54";
        } else if (url.contains("account/delete-device")) {
            API_ID = "53";
        } else if (url.contains("account/service-product")) {
            API_ID = "91";
        } else if (url.contains("livestream/list")) {
            API_ID = "82";
        } else if (url.contains("livestream/related")) {
            API_ID = "80";
        } else if (url.contains("livestream/live-play-v2")) {
            API_ID = "78";
        } else if (url.contains("livestream/tstv-play-v2")) {
            API_ID = "81";
        } else if (url.contains("livestream/vod-play-v2")) {
            API_ID = "79";
        } else if (url.contains("livestream/get-info")) {
            API_ID = "83";
        } else if (url.contains("livestream/fav-add")) {
            API_ID = "84";
        } else if (url.contains("livestream/fav-remove")) {
            API_ID = "85";
        } else if (url.contains("livestream/fav-list")) {
            API_ID = "86";
        } else if (url.contains("livestream/get-status")) {
            API_ID = "87";
        } else if (url.contains("notification/update-fcm-id")) {
            API_ID = "65";
        } else if (url.contains("other/message-inbox-detail")) {
            API_ID = "93";
        } else if (url.contains("other/message-inbox")) {
            // message-inbox-detail is tested above because it contains message-inbox; otherwise a
            // detail URL would get "92".
            API_ID = "92";
        } else if (url.contains("rating/get")) {
            API_ID = "66";
        } else if (url.contains("rating/rate")) {
            API_ID = "67";
        } else if (url.contains("bluesea/home")) {
            API_ID = "95";
        } else if (url.contains("bluesea/cate-v2")) {
            API_ID = "96";
        } else if (url.contains("bluesea/list-v2")) {
            API_ID = "97";
        } else if (url.contains("bluesea/detail")) {
            API_ID = "100";
        } else if (url.contains("bluesea/related-audio")) {
            API_ID = "102";
        } else if (url.contains("bluesea/related")) {
            // Placed after bluesea/related-audio, which contains this path; reversing them would
            // give "101" to audio URLs as well.
            API_ID = "101";
        } else if (url.contains("bluesea/play-v2")) {
            API_ID = "98";
        } else if (url.contains("bluesea/play-audio-v2")) {
            // bluesea/play-audio-v2 does not contain bluesea/play-v2, so the branch above does not
            // take it.
            API_ID = "99";
        } else if (url.contains("bluesea/fav-add")) {
            API_ID = "103";
        } else if (url.contains("bluesea/fav-remove")) {
            API_ID = "104";
        } else if (url.contains("bluesea/fav-list")) {
            API_ID = "105";
        } else if (url.contains("bluesea/recent-list")) {
            API_ID = "108";
        } else if (url.contains("karaoke/category")) {
            API_ID = "110";
        } else if (url.contains("karaoke/list-v2")) {
            API_ID = "111";
        } else if (url.contains("karaoke/search-v2")) {
            API_ID = "115";
        } else if (url.contains("karaoke/fav-add")) {
            API_ID = "113";
        } else if (url.contains("karaoke/fav-remove")) {
            API_ID = "114";
        } else if (url.contains("karaoke/fav-list")) {
            API_ID = "112";
        } else if (url.contains("4k/list")) {
            API_ID = "116";
        } else if (url.contains("4k/detail")) {
            API_ID = "119";
        } else if (url.contains("4k/related-list")) {
            API_ID = "123";
        } else if (url.contains("4k/play")) {
            API_ID = "120";
        } else if (url.contains("4k/recent-list")) {
            API_ID = "118";
        } else if (url.contains("4k/fav-list")) {
            API_ID = "117";
        } else if (url.contains("4k/fav-add")) {
            API_ID = "121";
        } else if (url.contains("4k/fav-remove")) {
            API_ID = "122";
        } else if (url.contains("3g/package-list")) {
            API_ID = "129";
        } else if (url.contains("3g/check-ip-range")) {
            API_ID = "133";
        }
    }

    /**
     * Stores the image URL and the type id, then schedules the log alarm. commit is synchronous,
     * so both values are written before the alarm is set.
     */
    public static void saveImageErrorState(Context context, String imageUrl, int typeId) {

        // Logs only the type id, turned into a string by concatenation; the URL is not logged.
        LogUtil.logInfo("IMAGE ERROR", typeId + "");

        // The same file and keys are read back through the public constants above.
        SharedPreferences errorLog = context.getSharedPreferences(PREFS_ERROR_LOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = errorLog.edit();
        editor.putString(PREFS_ERROR_IMAGE_URL_ARG, imageUrl);
        editor.putInt(PREFS_ERROR_IMAGE_TYPE_ARG, typeId);
        editor.commit();

        LogAlarmReceiver.scheduleAlarm(context);

    }

    /**
     * Overwrites the two entries with an empty URL and type 0 rather than removing them, so
     * readers get those values instead of their own defaults. The alarm scheduled by
     * saveImageErrorState is not cancelled here.
     */
    public static void clearImageErrorState(Context context) {

        LogUtil.logInfo("IMAGE ERROR", "RESSET");

        SharedPreferences errorLog = context.getSharedPreferences(PREFS_ERROR_LOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = errorLog.edit();
        editor.putString(PREFS_ERROR_IMAGE_URL_ARG, "");
        editor.putInt(PREFS_ERROR_IMAGE_TYPE_ARG, 0);
        editor.commit();

    }
}
