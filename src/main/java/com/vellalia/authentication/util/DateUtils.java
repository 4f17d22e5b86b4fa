package com.vellalia.authentication.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String getCurrentDate() {
        // This uses the local zone. SdkTest checks that a stored day differing from this clears
        // play time.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getCurrentYearMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /** Whether now is at or after the begin time and before the end time of today. */
    public static boolean isInTimeRange(int beginHour, int beginMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The end is exclusive: 20:00 to 21:00 takes 20:59 but not 21:00.
        return minutes >= beginHour * 60 + beginMinute && minutes < endHour * 60 + endMinute;
    }

    /** Seconds as HH:mm:ss. */
    public static String formatDuration(int seconds) {
        // For example, 3599 gives 00:59:59. Hours are not capped, so 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
