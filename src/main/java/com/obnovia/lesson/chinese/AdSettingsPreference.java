/*
 * Writes strings and ints into the private "ad_settings" preferences file and reads strings back
 * from it.
 */
package com.obnovia.lesson.chinese;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad and version settings that Splash receives, in one private preferences file.
 */
public class AdSettingsPreference {
    private final SharedPreferences pref;

    public AdSettingsPreference(Context context) {
        pref = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    /**
     * Reading a key saved by put(String, int) throws ClassCastException, as getString does for any
     * value that is not a string.
     */
    public String getValue(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }
}
