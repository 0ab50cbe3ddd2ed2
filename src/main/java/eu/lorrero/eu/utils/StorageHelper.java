/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters return defaults
 * for missing keys: an empty string, 0, or false unless a default is given. Writes use apply, so
 * the in-memory values change at once while disk writes happen asynchronously, with no result or
 * error reported.
 */
package eu.lorrero.eu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageHelper {

    private static final String PREFERENCES_NAME = "quick_preferences";

    private final SharedPreferences preferences;

    public StorageHelper(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key){
        return preferences.getInt(key, 0);
    }

    public boolean getBool(String key){
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean defVal){
        return preferences.getBoolean(key, defVal);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setInteger(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * value is a boxed Boolean; null throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public void setBool(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void removeVal(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
