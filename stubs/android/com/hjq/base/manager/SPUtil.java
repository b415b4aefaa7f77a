// Stand-in for the app's base library (com.hjq.base), which no registry serves:
// key-value storage on SharedPreferences, objects kept as Gson JSON.
package com.hjq.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class SPUtil {

    private static SPUtil instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private SPUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_sp", Context.MODE_PRIVATE);
    }

    /** Called once by the application before anything reads or writes. */
    public static void init(Context context) {
        instance = new SPUtil(context.getApplicationContext());
    }

    public static SPUtil getInstance() {
        return instance;
    }

    /** Null when the key was never written. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
