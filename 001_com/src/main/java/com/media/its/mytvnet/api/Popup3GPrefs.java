/*
 * Keeps one MobileDataPromo as JSON in a private SharedPreferences file and reads it back. Save,
 * load and clear all use the same file name and key, so they always act on a single stored value.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.model.MobileDataPromo;

import java.lang.reflect.Type;

public class Popup3GPrefs {
    public static final String PREFS_3G_DATA = "Popup3GController:Prefs3GData";

    public static final String PREFS_3G_JSON = "Popup3GController:Prefs3GJson";

    public static void savePopup3GConfig(MobileDataPromo promo) {
        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences(PREFS_3G_DATA, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(promo);

        editor.putString(PREFS_3G_JSON, json);

        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static MobileDataPromo loadPopup3GConfig() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences(PREFS_3G_DATA, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = prefs.getString(PREFS_3G_JSON, "");

        // A missing key and a cleared entry read the same way, so both make this return null
        // instead of parsing.
        if (!json.isEmpty()) {
            Type promoType = new TypeToken<MobileDataPromo>() {
            }.getType();
            return gson.fromJson(json, promoType);
        }
        return null;
    }

    public static void clearPopup3GConfig() {
        SharedPreferences prefs = MainApp.getInstance()
                .getSharedPreferences(PREFS_3G_DATA, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Overwrites the entry with an empty value instead of removing the key; loadPopup3GConfig
        // then treats it as no config.
        editor.putString(PREFS_3G_JSON, "");
        editor.commit();
    }
}
