package eu.lorrero.eu.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import eu.lorrero.eu.models.StorageKeys;

/**
 * The user's language ("pl", "en" or "ru"), stored under StorageKeys.LANGUAGE; Polish by default.
 */
public class LangUtil {

    public static String getLang(StorageHelper storageHelper) {
        String lang = storageHelper.getString(StorageKeys.LANGUAGE);
        return lang.isEmpty() ? "pl" : lang;
    }

    public static void setLang(StorageHelper storageHelper, String lang) {
        storageHelper.setString(StorageKeys.LANGUAGE, lang);
    }

    /** Switches the given resources to the user's language. */
    public static void setLocaleByUserLang(Resources resources, StorageHelper storageHelper) {
        Locale locale = new Locale(getLang(storageHelper));
        Locale.setDefault(locale);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
