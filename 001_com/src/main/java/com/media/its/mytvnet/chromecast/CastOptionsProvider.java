/*
 * Builds the Cast framework configuration for the app. The receiver application id comes from the
 * app_id string resource. Media options send Cast media intents to MyMediaIntentReceiver and
 * choose artwork through the nested ImageSelector. The public static fields hold cast-related
 * values shared across the app; this class never reads them.
 */
package com.media.its.mytvnet.chromecast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.common.images.WebImage;
import com.media.its.mytvnet.R;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    public static String castName;
    public static String castImageThumbnailUrl;
    public static MediaInfo mSelectedMedia;
    public static boolean isHideControl = true;
    public static boolean isPlay = true;
    public static boolean isShowButton = true;
    public static int seekTo = 0;

    @Override
    public CastOptions getCastOptions(Context context) {
        CastMediaOptions castMediaOptions;
        castMediaOptions = new CastMediaOptions.Builder()
                .setMediaIntentReceiverClassName(MyMediaIntentReceiver.class.getName())
                .setImagePicker(new ImageSelector())
                .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.app_id))
                .setCastMediaOptions(castMediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the default Cast one.
        return null;
    }


    private static class ImageSelector extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            WebImage image = null;
            // A null metadata object, or one without images, leaves the result null, so no artwork
            // is shown.
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                List<WebImage> images = mediaMetadata.getImages();
                // A single image is used for every request. With several images, the route
                // controller dialog background gets index 0 and every other type gets index 1. For
                // example, with three images and a notification request, images.get(1) is
                // returned.
                if (images.size() == 1) {
                    image = images.get(0);
                } else if (type == ImagePicker.IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND) {
                    image = images.get(0);
                } else {
                    image = images.get(1);
                }
            }
            return image;
        }
    }

}
