/*
 * Keeps a queue of access-log responses in the ArgHasLogAccess preferences and sends it to the
 * server once the stored day changes. It also holds request wrappers for CDN and image error
 * reports. checkLogAccess is the entry point: it compares today's formatted date with
 * ArgLogAccessDate, then either appends the response through writeLogAccess or flushes the queue
 * through commitAccessLog. The queue is one JSON string of a ScheduleModel under ArgLogAccessList,
 * and ArgHasLogAccess is 1 while that list is non-empty and 0 otherwise. writeLogAccessList is the
 * only code here that writes those two keys. The report senders retry after re-authentication when
 * the server answers with a re-auth code.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.model.AccessLogEntry;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ScheduleModel;
import com.media.its.mytvnet.model.SimpleResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogReporter {

    /**
     * Cases, with stored date D and today T: no D means store T and queue the response, and D
     * equal to T means queue the response. When D differs from T, the queue is flushed if the flag
     * is 1, otherwise the response is queued, and then T is stored. For example, entries queued
     * yesterday with flag 1 are sent on the first call today, and the response passed to that call
     * is not queued.
     */
    public static void checkLogAccess(final Context context, String logAccessResponse){
        try{
            SharedPreferences prefs = context.getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE);
            int hasLogAccess = prefs.getInt("ArgHasLogAccess", 0);
            String logAccessDate = prefs.getString("ArgLogAccessDate", "");
            final Date currentTime = new Date();
            // Days are compared as strings formatted with ScheduleModel.dateFormat, not by elapsed
            // time.
            final String currentDate = ScheduleModel.dateFormat.format(currentTime);
            if(logAccessDate.isEmpty()){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ArgLogAccessDate", currentDate);
                // The date is committed before the first queue write, so later calls on the same
                // day take the equality branch.
                editor.commit();
                writeLogAccess(context, logAccessResponse);
            }
            else {
                if(!logAccessDate.equals(currentDate)){
                    if (hasLogAccess == 1)
                        commitAccessLog(context);
                    else
                        writeLogAccess(context, logAccessResponse);
                    // Today's date is stored as soon as the flush has been started, because
                    // commitAccessLog sends asynchronously. A later call on the same day therefore
                    // queues instead of flushing again.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ArgLogAccessDate", currentDate);
                    editor.commit();
                }
                else{
                    writeLogAccess(context, logAccessResponse);
                }
            }
        }
        catch (Exception ex){
            // Any exception thrown above is logged and not rethrown, so the caller gets no signal.
            LogUtil.log("LOG ACCESS", "checkLogAccess:FAIL");
        }
    }

    /**
     * Sends each queued entry with its own logMemberAccess call and reconciles the store only
     * after every call has answered. Nothing in preferences changes here; writeBackRemaining does
     * that after the last reply.
     */
    public static void commitAccessLog(final Context context){
        try{
            SharedPreferences prefs = context.getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE);
            String resultLog = prefs.getString("ArgLogAccessList", "");
            if(!resultLog.isEmpty()){
                final ScheduleModel scheduleModel = new Gson().fromJson(resultLog, ScheduleModel.class);
                if(scheduleModel.getItems() != null && scheduleModel.getItems().size() > 0){
                    // A one-element array lets the anonymous callbacks decrement a shared count.
                    // It starts at the number of entries, and the store is rewritten when it
                    // reaches zero, whichever reply comes last.
                    final int[] pending = {scheduleModel.getItems().size()};
                    // Collects only the entries the server confirmed, so failed ones stay in the
                    // store for a later flush.
                    final List<AccessLogEntry> sent = new ArrayList<AccessLogEntry>();
                    for(int i = 0; i < scheduleModel.getItems().size(); i++){
                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("response_log_access", scheduleModel.getItems().get(i).getResponse());
                        postData.put("log_date", scheduleModel.getItems().get(i).getLogDate());
                        // Appending "" turns the watch content value into text whatever its type.
                        postData.put("watch_content", scheduleModel.getItems().get(i).getWatchContent() + "");
                        // indices shift as sent entries are removed, so the entry itself is removed
                        final AccessLogEntry entry = scheduleModel.getItems().get(i);
                        AppApi.logMemberAccess(postData, new ResultCallback<SimpleResponse>() {
                            @Override
                            public void onSuccess(SimpleResponse response) {
                                LogUtil.log("Access Log", "Success");
                                try{
                                    // This changes only the parsed in-memory model. The stored
                                    // JSON changes later, in writeBackRemaining.
                                    scheduleModel.getItems().remove(entry);
                                    sent.add(entry);
                                    // Pre-decrement: with 3 entries, the third reply takes the
                                    // count from 1 to 0 and starts the write-back exactly once.
                                    if(--pending[0] == 0)
                                        LogReporter.writeBackRemaining(context, sent);
                                }
                                catch (Exception ex){

                                }
                            }
                            @Override
                            public void onError(ErrorMessage error) {
                                LogUtil.log("Access Log", "Fail");
                                // Failures count toward the same total, so the write-back runs
                                // even when sends fail. If all fail, sent is empty and the stored
                                // list is written back unchanged.
                                if(--pending[0] == 0)
                                    LogReporter.writeBackRemaining(context, sent);
                            }
                        });
                    }
                }
            }
        }
        catch (Exception ex){
            LogUtil.log("LOG ACCESS", "commitAccessLog:FAIL");
        }
    }

    /**
     * Rereads the stored list instead of reusing the one that was sent, so entries that
     * writeLogAccess queued while sends were in flight are kept. Example: stored [A, B, C] when
     * sending starts, D queued meanwhile, A and C confirmed; remaining becomes [B, D] and the flag
     * stays 1.
     */
    private static void writeBackRemaining(Context context, List<AccessLogEntry> sent){
        try{
            SharedPreferences prefs = context.getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE);
            String resultLog = prefs.getString("ArgLogAccessList", "");
            List<AccessLogEntry> remaining = new ArrayList<AccessLogEntry>();
            if(!resultLog.isEmpty()){
                ScheduleModel stored = new Gson().fromJson(resultLog, ScheduleModel.class);
                if(stored.getItems() != null)
                    remaining.addAll(stored.getItems());
            }
            for(AccessLogEntry done : sent){
                for(int i = 0; i < remaining.size(); i++){
                    AccessLogEntry e = remaining.get(i);
                    // Two entries match when both the response and the log date are equal.
                    // TextUtils.equals compares null fields without throwing. Watch content is not
                    // compared.
                    if(TextUtils.equals(e.getResponse(), done.getResponse()) && TextUtils.equals(e.getLogDate(), done.getLogDate())){
                        // Only the first match is removed for each sent entry, so of two identical
                        // stored entries one remains when only one was sent.
                        remaining.remove(i);
                        break;
                    }
                }
            }
            // An empty result clears the list and resets the flag to 0 through writeLogAccessList.
            writeLogAccessList(context, remaining);
        }
        catch (Exception ex){
            LogUtil.log("LOG ACCESS", "writeBackRemaining:FAIL");
        }
    }

    /**
     * Replaces the whole stored queue with list. A non-empty list is saved as a ScheduleModel JSON
     * with the flag set to 1. An empty list saves "" with flag 0, which the readers in this class
     * treat as no queue. A null list throws, and the exception is logged.
     */
    public static void writeLogAccessList(Context context, List<AccessLogEntry> list){
        try{
            SharedPreferences prefs = context.getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if(list.size() > 0){
                ScheduleModel scheduleModel = new ScheduleModel(list);
                editor.putString("ArgLogAccessList", new Gson().toJson(scheduleModel));
                editor.putInt("ArgHasLogAccess", 1);
                editor.commit();
            }
            else {
                editor.putString("ArgLogAccessList", "");
                editor.putInt("ArgHasLogAccess", 0);
                editor.commit();
            }
            // Reads the committed values back for the debug log only.
            LogUtil.log("LOG ACCESS HAS LOG", prefs.getInt("ArgHasLogAccess", 0) +"");
            LogUtil.log("LOG ACCESS DATE", prefs.getString("ArgLogAccessDate", ""));
            LogUtil.log("LOG ACCESS LIST", prefs.getString("ArgLogAccessList", ""));
        }
        catch (Exception ex){
            LogUtil.log("LOG ACCESS", "writeLogAccessList:FAIL");
        }
    }

    /**
     * Appends logAccessResponse to the queue with the current time, formatted by
     * AccessLogEntry.format, and a third constructor argument of 0, unless an entry with the same
     * response is already queued.
     */
    public static void writeLogAccess(Context context, String logAccessResponse){
        try{
            // Duplicates are found by response text alone, so the same response arriving on two
            // days is stored only once.
            if(!checkResponseExist(context, logAccessResponse)){
                SharedPreferences prefs = context.getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE);
                String resultLog = prefs.getString("ArgLogAccessList", "");
                if(!resultLog.isEmpty()){
                    // If the stored JSON parses to a model whose item list is null, the add throws
                    // and is caught below, and the store is left unchanged.
                    final ScheduleModel scheduleModel = new Gson().fromJson(resultLog, ScheduleModel.class);
                    scheduleModel.getItems().add(new AccessLogEntry(logAccessResponse, AccessLogEntry.format.format(Calendar.getInstance().getTime()), 0));
                    writeLogAccessList(context, scheduleModel.getItems());
                }
                else {
                    List<AccessLogEntry> mData = new ArrayList<AccessLogEntry>();
                    mData.add(new AccessLogEntry(logAccessResponse, AccessLogEntry.format.format(Calendar.getInstance().getTime()), 0));
                    final ScheduleModel scheduleModel = new ScheduleModel(mData);
                    writeLogAccessList(context, scheduleModel.getItems());
                }
            }
        }
        catch (Exception ex){
            LogUtil.log("LOG ACCESS", "writeLogAccess:FAIL");
        }
    }

    /**
     * Scans the stored queue for an entry whose response equals logAccessResponse. It returns
     * false when nothing is stored, when the list is empty, or when any exception occurs, such as
     * a null logAccessResponse while entries exist.
     */
    public static Boolean checkResponseExist(Context context, String logAccessResponse){
        Boolean result = false;
        try{
            SharedPreferences prefs = context.getSharedPreferences("ArgHasLogAccess", Context.MODE_PRIVATE);
            String resultLog = prefs.getString("ArgLogAccessList", "");
            if(!resultLog.isEmpty()){
                final ScheduleModel scheduleModel = new Gson().fromJson(resultLog, ScheduleModel.class);
                if(scheduleModel.getItems() != null && scheduleModel.getItems().size() > 0){
                    for(int i = 0; i < scheduleModel.getItems().size(); i++){
                        if(logAccessResponse.equals(scheduleModel.getItems().get(i).getResponse())){
                            result = true;
                            break;
                        }
                    }
                }
            }
            return result;
        }
        catch (Exception ex){
            LogUtil.log("LOG ACCESS", "checkResponseExist:FAIL");
            return result;
        }
    }

    /**
     * Sends a CDN error report through ApiService.logCdnError with the same success and error
     * mapping as the content wrappers.
     */
    public static void logCdnError(HashMap<String, String> postData, final ResultCallback<ApiResponse2<Object>> callback) {
        ApiUrls.addCommonParams(postData);
        // This is put after addCommonParams, so the fixed value replaces any app_version that the
        // common parameters may have set.
        postData.put("app_version", "207");
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.logCdnError(postData).enqueue(new Callback<ApiResponse2<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Object>> call, Response<ApiResponse2<Object>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<Object>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Sends the CDN report only when AppConfig's api log setting equals 1; any other value sends
     * nothing.
     */
    public static void reportCdnPlayback(final Context context, final String cdnUrl, final long duration, final int typeId) {
        if(AppConfig.getInstance().getApiLog() == 1){
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("cdn_url", cdnUrl);
            postData.put("duration", duration + "");
            postData.put("type_id", typeId + "");
            logCdnError(postData, new ResultCallback<ApiResponse2<Object>>() {
                @Override
                public void onSuccess(final ApiResponse2<Object> response) {
                    // Every reply's message is shown in an info dialog, and the re-auth check
                    // below runs only when the user clicks the dialog.
                    PopupDialogs.showInfoDialog(context,
                            response.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On a re-auth result the whole report is sent again. If the
                                    // config is ready or a refresh is running, this happens after
                                    // 500 ms; otherwise reAuthenticate runs first and the report
                                    // is resent on success. Each resend shows its own dialog.
                                    if(AppApi.isReAuthErrorCode(response.getResult())){
                                        if(AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()){
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LogReporter.reportCdnPlayback(context, cdnUrl, duration, typeId);
                                                }
                                            }, 500L);
                                        }
                                        else
                                            AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    LogReporter.reportCdnPlayback(context, cdnUrl, duration, typeId);
                                                }
                                            });
                                    }
                                }
                            });
                }
                // Send errors are dropped: no dialog is shown and no retry is made.
                @Override
                public void onError(ErrorMessage error) {

                }
            });
        }
    }

    /**
     * Sends an image error report through logImageError. Like logCdnError, it sets app_version
     * after the common parameters so the fixed value wins.
     */
    public static void reportErrorImage(HashMap<String, String> postData, final ResultCallback<ApiResponse2<Object>> callback) {
        ApiUrls.addCommonParams(postData);
        postData.put("app_version", "207");
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.logImageError(postData).enqueue(new Callback<ApiResponse2<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Object>> call, Response<ApiResponse2<Object>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<Object>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Sends the one stored broken-image report from PrefsErrorLog, and does nothing when its URL
     * is empty. ApiRequestConfig.clearImageErrorState runs only after a reply that needs no re-auth. On an
     * error, this code leaves the stored report as it is.
     */
    public static void reportPendingError(final Context context) {
        SharedPreferences prefsErrorLog = context.getSharedPreferences("PrefsErrorLog", Context.MODE_PRIVATE);
        String strImageError = prefsErrorLog.getString("ArgErrorImgURL", "");
        // A missing type defaults to 0 and is sent as "0".
        int typeIdError = prefsErrorLog.getInt("ArgErrorImgType", 0);
        if(!strImageError.isEmpty()){
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("url_img", strImageError);
            postData.put("type_id", typeIdError + "");
            reportErrorImage(postData, new ResultCallback<ApiResponse2<Object>>() {
                @Override
                public void onSuccess(final ApiResponse2<Object> response) {
                    // A re-auth reply leaves PrefsErrorLog untouched, and the retry calls
                    // reportPendingError again, which rereads the stored URL and type at that
                    // time.
                    if(AppApi.isReAuthErrorCode(response.getResult())){
                        if(AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogReporter.reportPendingError(context);
                                }
                            }, 500L);
                        }
                        else
                            AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    LogReporter.reportPendingError(context);
                                }
                            });
                    }
                    else{
                        ApiRequestConfig.clearImageErrorState(context);
                    }
                }
                @Override
                public void onError(ErrorMessage error) {

                }
            });
        }
    }
}
