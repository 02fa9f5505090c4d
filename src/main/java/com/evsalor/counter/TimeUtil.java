/*
 * Formats the current moment as text in the default locale and time zone. It makes a new
 * SimpleDateFormat on each call, since that class is not thread-safe.
 */
package com.evsalor.counter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Today's date, "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * The current date and time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
