/*
 * Builds a client id string from the stored username and the device's Android id, as the
 * fingerprint type in the given config selects.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.model.FingerPrintConfig;

public class ClientIdResolver {
    public static String resolveClientId(Context context, FingerPrintConfig fingerPrintConfig) {
        // Reads the username from the app-wide PrefsBaseURL file and falls back to an empty string
        // when the key is absent.
        SharedPreferences settings = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        String username = settings.getString("ArgUsername", "");
        String clientId = "";
        // A type that matches no case returns an empty id.
        switch (fingerPrintConfig.getType()) {
            case FingerPrintConfig.TYPE_MANUFACTURER_ID:  //DeviceId
                clientId = MainApp.getAndroidId();
                break;
            case FingerPrintConfig.TYPE_USERNAME:  //Username
                clientId = username;
                break;
            case FingerPrintConfig.TYPE_MANUFACTURER_USERNAME:  //DeviceId + Username
                clientId = MainApp.getAndroidId() + username;
                break;
            case FingerPrintConfig.TYPE_IP_CLIENT: //Client IP from config
                clientId = fingerPrintConfig.getIpClient();
                break;
            case FingerPrintConfig.TYPE_ENCODE_USERNAME: //Base64 of username
                if (!username.isEmpty()) {
                    try {
                        // Base64.DEFAULT wraps lines and ends the output with a newline, and that
                        // newline stays in the id. An encoding failure leaves the id empty.
                        clientId = Base64.encodeToString(username.getBytes("UTF-8"), Base64.DEFAULT);
                    } catch (Exception e) {
                    }
                }
                break;
        }
        return clientId;
    }
}
