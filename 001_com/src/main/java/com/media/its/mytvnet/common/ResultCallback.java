/*
 * Generic callback that delivers either a typed response or an ErrorMessage.
 */
package com.media.its.mytvnet.common;

public interface ResultCallback<T> {
    void onSuccess(T response);
    void onError(ErrorMessage errorMessage);
}
