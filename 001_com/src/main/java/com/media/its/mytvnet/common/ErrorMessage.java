/*
 * Wraps a failure source, either a retrofit Response or a Throwable, and builds its user-facing
 * message from string resources as soon as it is constructed. Each failure category adds a
 * negative code in parentheses. ApiRequestConfig.API_ID follows the code whenever it is non-empty.
 * getMessage falls back to a default connection-error text when no message was built. MainApp must
 * be running, because MainApp.getResource is used to read the strings.
 */
package com.media.its.mytvnet.common;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorMessage<T> {

    private T source;
    private String message;

    /**
     * The message is built right away, so API_ID is captured as it is at construction, not when
     * getMessage is called.
     */
    public ErrorMessage(T err) {
        this.source = err;
        this.buildMessage();
    }

    private void buildMessage() {
        if (this.source instanceof Response) {
            // For example, a Response with code 404 and API_ID "abc" gives http_error_str
            // formatted with 404, followed by " (-8,abc)".
            int rCode = ((Response) this.source).code();
            if(!ApiRequestConfig.API_ID.isEmpty()){
                this.message = String.format(MainApp.getResource().getString(R.string.http_error_str), rCode) + " (-8," + ApiRequestConfig.API_ID + ")";
            }else {
                this.message = String.format(MainApp.getResource().getString(R.string.http_error_str), rCode) + " (-8)";
            }
        } else if (this.source instanceof Throwable) {
            // Codes by Throwable type: -6 for a socket timeout, -7 for an unknown host, -8 for an
            // HTTP error, -5 for malformed JSON or JSON syntax, and -4 for anything else.
            if (this.source instanceof SocketTimeoutException) {
                if (!ApiRequestConfig.API_ID.isEmpty()) {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-6," + ApiRequestConfig.API_ID + ")";
                } else {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-6)";
                }
            } else if (this.source instanceof UnknownHostException) {
                if (!ApiRequestConfig.API_ID.isEmpty()) {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-7," + ApiRequestConfig.API_ID + ")";
                } else {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-7)";
                }
            } else if (this.source instanceof HttpException) {
                // Any exception here is swallowed, which leaves message null so that getMessage
                // returns its default text.
                try {
                    HttpException err = (HttpException) this.source;
                    int code = err.code();
                    if (!ApiRequestConfig.API_ID.isEmpty()) {
                        this.message = String.format(MainApp.getResource().getString(R.string.http_error_str), code) + " (-8," + ApiRequestConfig.API_ID + ")";
                    } else {
                        this.message = String.format(MainApp.getResource().getString(R.string.http_error_str), code) + " (-8)";
                    }
                } catch (Exception e) {
                }
            } else if (this.source instanceof MalformedJsonException || this.source instanceof JsonSyntaxException) {
                if(!ApiRequestConfig.API_ID.isEmpty()) {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-5," + ApiRequestConfig.API_ID + ")";
                }else {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-5)";
                }
            } else {
                if(!ApiRequestConfig.API_ID.isEmpty()) {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-4," + ApiRequestConfig.API_ID + ")";
                }else {
                    this.message = MainApp.getResource().getString(R.string.error_network) + " (-4)";
                }
            }
        }
    }

    public String getMessage() {
        // This default is also used for sources that are neither a Response nor a Throwable,
        // because buildMessage sets nothing for them.
        String defaultMessage = MainApp.getResource().getString(R.string.error_connection) + "," + ApiRequestConfig.API_ID + ")";
        if (this.message == null || this.message.isEmpty()) {
            return defaultMessage;
        }
        return this.message;
    }
}
