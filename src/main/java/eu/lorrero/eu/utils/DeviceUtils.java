package eu.lorrero.eu.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the backend knows this installation by.
 */
public class DeviceUtils {

    /** The platform's ANDROID_ID, or "" when the platform has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
