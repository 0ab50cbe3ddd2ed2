package eu.lorrero.eu.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date format the backend uses ("yyyy-MM-dd HH:mm:ss", local time) and the countdown
 * helpers of the scooter reservation.
 */
public class DateTimeUtil {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** Milliseconds from now until the given date; negative once it has passed. */
    public static long getTimeDiffFromNow(String date) throws ParseException {
        return dateFormat.parse(date).getTime() - new Date().getTime();
    }

    /** Milliseconds as "m:ss", e.g. 545000 gives "9:05". */
    public static String convertToMinutesAndSecondsString(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
