package com.tornevo.core.utils;

import com.stfalcon.chatkit.utils.DateFormatter;
import com.tornevo.core.Appx;
import com.tornevo.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date headers of a chat: Today, Yesterday, or the date. The chat screens pass the id of
 * their kind of header; every kind is formatted the same.
 */
public class ChatFormatter implements DateFormatter.Formatter {

    public ChatFormatter(int kind) {
    }

    @Override
    public String format(Date date) {
        if (DateFormatter.isToday(date)) {
            return Appx.getContext().getString(R.string.today);
        }
        if (DateFormatter.isYesterday(date)) {
            return Appx.getContext().getString(R.string.yesterday);
        }
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
    }
}
