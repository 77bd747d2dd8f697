/*
 * Callback fired once re-authentication succeeds; it carries no data.
 */
package com.media.its.mytvnet.common;

public interface ReAuthListener {
    void onReAuthenSuccess();
}
