package com.media.its.mytvnet.model;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.media.its.mytvnet.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CastMediaFactory {

    public static final String KEY_DESCRIPTION = "description";

    public CastMediaFactory() {
    }

    /**
     * Always sends the stream as application/x-mpegurl with an empty track list.
     */
    public static MediaInfo buildMediaInfo(String title, String subTitle, String description, int duration, String url, String image, String backgroundImage) {
        new HashMap<>();
        return buildMediaInfoWithTracks(title, subTitle, description, duration, url, "application/x-mpegurl", image, backgroundImage, new ArrayList());
    }

    private static MediaInfo buildMediaInfoWithTracks(String title, String subTitle, String description, int duration, String url, String contentType, String image, String backgroundImage, List<MediaTrack> mediaTracks) {
        // Uses media type 1, the Cast SDK value for a movie.
        MediaMetadata movieMetadata1 = new MediaMetadata(1);
        movieMetadata1.putString("com.google.android.gms.cast.metadata.SUBTITLE", subTitle);
        movieMetadata1.putString("com.google.android.gms.cast.metadata.TITLE", title);
        // The first image is the poster and the second is the background. Uri.parse throws
        // NullPointerException on null, so both strings must be non-null.
        movieMetadata1.addImage(new WebImage(Uri.parse(image)));
        movieMetadata1.addImage(new WebImage(Uri.parse(backgroundImage)));
        JSONObject jsonObj1 = null;

        // If put fails, the empty object created just before is still sent as custom data.
        try {
            jsonObj1 = new JSONObject();
            jsonObj1.put("description", description);
        } catch (JSONException e) {
            LogUtil.logErrorWithException("VideoProvider", "Failed to add description to the json object", e);
        }

        // Stream type 1 is buffered, not live. duration is in seconds and becomes milliseconds,
        // for example 5400 becomes 5,400,000. The multiplication is done in int before the cast,
        // so values above 2,147,483 seconds overflow.
        return (new MediaInfo.Builder(url)).setStreamType(1).setContentType(contentType).setMetadata(movieMetadata1).setMediaTracks(mediaTracks).setStreamDuration((long) (duration * 1000)).setCustomData(jsonObj1).build();
    }
}
