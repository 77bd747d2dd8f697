/*
 * Saving is fire-and-forget. The two update methods pack their arguments as strings in a parameter
 * map and hand it to the content API. The callback does nothing on success or error, and the
 * methods return without waiting. The dialog method only formats a position and shows the choice;
 * it does not save or seek, leaving both to the click listeners the caller passes.
 */
package com.media.its.mytvnet.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The player's break points: where the user stopped a movie (movie/break-point) or a clip
 * (clip/break-point), in seconds, and the dialog that offers to continue from there.
 */
public class BreakPointHelper {

    /**
     * The activity argument is not used; the request needs only the parameters.
     */
    public static void updateMovieBreakPoint(Activity activity, String movieId, int partition, int duration, long breakPoint) {
        HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", movieId);
        params.put("partition", String.valueOf(partition));
        params.put("duration", String.valueOf(duration));
        params.put("break_point", String.valueOf(breakPoint));
        // The returned movie and any error are dropped, so a failed save leaves no trace and is
        // not retried here.
        ContentApi4.saveMovieBreakPoint(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> result) {
            }

            @Override
            public void onError(ErrorMessage error) {
            }
        });
    }

    /**
     * Same request shape as the movie version, but keyed by clip_id and sent to the clip endpoint.
     */
    public static void updateContentBreakPoint(Activity activity, String clipId, int partition, int duration, long breakPoint) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clip_id", clipId);
        params.put("partition", String.valueOf(partition));
        params.put("duration", String.valueOf(duration));
        params.put("break_point", String.valueOf(breakPoint));
        ContentApi3.saveClipBreakPoint(params, new ResultCallback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail2> result) {
            }

            @Override
            public void onError(ErrorMessage error) {
            }
        });
    }

    /**
     * Asks whether to continue from positionMs; resume and restart get the button clicks.
     */
    public static void createBreakPointDialog(Activity activity, long positionMs,
                                              DialogInterface.OnClickListener resume,
                                              DialogInterface.OnClickListener restart) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(positionMs);
        // Hours are not wrapped at 24. For example, 3725000 ms is 3725 s, which prints as 1:02:05.
        String position = String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        // Not cancelable, so back and outside taps cannot dismiss it; the user must pick resume or
        // restart.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.break_point_message, position))
                .setPositiveButton(activity.getString(R.string.break_point_resume), resume)
                .setNegativeButton(activity.getString(R.string.break_point_restart), restart)
                .setCancelable(false)
                .show();
    }
}
