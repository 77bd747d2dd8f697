/*
 * Defines the callback for a content load. It reports when the load starts, errors wrapped in
 * ErrorMessage (including ones that can be retried), an AppConfig that was loaded or updated, a
 * RoundKey list response, and raw exceptions.
 */
package com.media.its.mytvnet.common;

import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.RoundKey;

public interface ContentCallback {
    void onStart();
    void onError(ErrorMessage errorMessage);
    void onErrorRetry(ErrorMessage errorMessage);
    void onContentLoaded(AppConfig appConfig);
    void onContentUpdated(AppConfig appConfig);
    void onListLoaded(ApiResponse2<RoundKey> back2Version);
    void onException(Exception exception);
}
