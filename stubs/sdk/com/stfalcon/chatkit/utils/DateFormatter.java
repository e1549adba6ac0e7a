// Stand-in for chatkit's DateFormatter (see messages.MessagesListAdapter): the formatter of date
// headers, and day comparisons in the device's time zone.
package com.stfalcon.chatkit.utils;

import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {

    public interface Formatter {
        String format(Date date);
    }

    /**
     * A null date throws NullPointerException from Calendar.setTime here, where chatkit's check
     * throws IllegalArgumentException.
     */
    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.ERA) == b.get(Calendar.ERA) && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(date, yesterday.getTime());
    }
}
