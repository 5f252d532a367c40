/*
 * Wraps one private SharedPreferences file named at construction, writing each value synchronously
 * through commit and reading with either a caller-supplied default or null.
 */
package com.qualatra.gwead.common.preferenceHelper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    Context context;

    SharedPreferences preferences;

    SharedPreferences.Editor editor;

    String prefsName;

    public PreferenceHelper(Context ctx, String prefsName) {
        context = ctx;
        this.prefsName = prefsName;
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void putString(String key, String value) {
        // A fresh editor per write keeps each put independent; commit blocks until the value has
        // been written to storage.
        editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public String getString(String key) {

        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public void remove2(String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public void clear() {
        // Uses whichever editor was created last; clear on it removes every key in the file when
        // committed.
        editor.clear().commit();
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key,int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }


}
