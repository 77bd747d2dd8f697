/*
 * Builds Google Cast MediaInfo objects for playback on a cast device. buildMediaInfo fixes the HLS
 * playlist content type and an empty track list, then hands off to buildMediaInfoWithTracks. That
 * method assembles movie metadata, a description in custom data and the stream settings.
 */
package com.media.its.mytvnet.model;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.media.its.mytvnet.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CastMediaFactory {

    public static final String KEY_DESCRIPTION = "description";

    public CastMediaFactory() {
    }

    public static MediaInfo buildMediaInfo(String title, String subTitle, String description, int duration, String url, String image, String backgroundImage) {
        // Every item built here is sent as an application/x-mpegurl stream with no media tracks;
        // other content types need the private builder.
        return buildMediaInfoWithTracks(title, subTitle, description, duration, url, "application/x-mpegurl", image, backgroundImage, new ArrayList());
    }

    private static MediaInfo buildMediaInfoWithTracks(String title, String subTitle, String description, int duration, String url, String contentType, String image, String backgroundImage, List<MediaTrack> mediaTracks) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        // The poster image is added before the background image, so it holds index 0 in the
        // metadata's image list.
        movieMetadata.addImage(new WebImage(Uri.parse(image)));
        movieMetadata.addImage(new WebImage(Uri.parse(backgroundImage)));
        JSONObject customData = null;

        try {
            // customData is assigned before put, so if put throws, the logged error leaves an
            // empty object rather than null in the built MediaInfo.
            customData = new JSONObject();
            customData.put(KEY_DESCRIPTION, description);
        } catch (JSONException e) {
            LogUtil.logErrorWithException("VideoProvider", "Failed to add description to the json object", e);
        }

        // duration is in seconds and becomes milliseconds, for example 5400 becomes 5,400,000.
        // The multiplication is done in int before it widens to long, so values above 2,147,483
        // seconds overflow.
        return (new MediaInfo.Builder(url)).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(contentType).setMetadata(movieMetadata).setMediaTracks(mediaTracks).setStreamDuration(duration * 1000).setCustomData(customData).build();
    }
}
