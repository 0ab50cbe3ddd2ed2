package eu.lorrero.eu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the app-private "quick_preferences" SharedPreferences.
 */
public class StorageHelper {

    private static final String PREFERENCES_NAME = "quick_preferences";

    private final SharedPreferences preferences;

    public StorageHelper(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", 0 or false, which cannot be told apart from stored values.
     */
    public String getString(String title) {
        return preferences.getString(title, "");
    }

    public int getInt(String title){
        return preferences.getInt(title, 0);
    }

    public boolean getBool(String title){
        return getBool(title, false);
    }

    public boolean getBool(String title, boolean defVal){
        return preferences.getBoolean(title, defVal);
    }

    /**
     * apply() writes to disk asynchronously. Reads see the new value at once, but it may be lost
     * if the process dies first.
     */
    public void setString(String title, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(title, value);
        editor.apply();
    }

    public void setInteger(String title, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(title, value);
        editor.apply();
    }

    /**
     * The value is unboxed, so null throws NullPointerException.
     */
    public void setBool(String title, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(title, value);
        editor.apply();
    }

    public void removeVal(String title) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(title);
        editor.apply();
    }
}
