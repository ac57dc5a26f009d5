package com.sec.secangle.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sec.secangle.DTO.UserDTO;

/**
 * The app's one preferences file. The signed-in user is kept under "user_dto" as Gson JSON.
 */
public class SharedPrefrence {
    private final SharedPreferences prefs;

    private SharedPrefrence(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("secangle", Context.MODE_PRIVATE);
    }

    /**
     * Not cached: Android already caches the file per name, and a new instance always follows the
     * current application context.
     */
    public static SharedPrefrence getInstance(Context context) {
        return new SharedPrefrence(context);
    }

    /** null when nothing is stored under key. */
    public UserDTO getParentUser(String key) {
        String json = prefs.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, UserDTO.class);
    }

    public void setParentUser(UserDTO user, String key) {
        prefs.edit().putString(key, new Gson().toJson(user)).apply();
    }

    /** "" when unset. */
    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Removes one key. */
    public void clearPreferences(String key) {
        prefs.edit().remove(key).apply();
    }
}
