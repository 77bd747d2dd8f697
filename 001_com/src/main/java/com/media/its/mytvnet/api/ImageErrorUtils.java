package com.media.its.mytvnet.api;

import android.content.Context;

/**
 * Entry point of the adapters for a poster that failed to load: the report is stored and sent
 * later by the log alarm (see ApiRequestConfig.saveImageErrorState).
 */
public class ImageErrorUtils {

    /**
     * Stores the broken image URL with the content type id and schedules its report.
     */
    public static void saveImageErrorState(Context context, String imageUrl, int typeId) {
        ApiRequestConfig.saveImageErrorState(context, imageUrl, typeId);
    }
}
