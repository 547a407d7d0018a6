package com.tallavan.e2links.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    /** Read by parseDate, in this order. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", DEFAULT_PATTERN, "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd"};

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String paseString(long time) {
        return paseString(time, DEFAULT_PATTERN);
    }

    public static String paseString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * Reads epoch milliseconds (all digits) or one of PATTERNS; the current time when text is
     * empty or unreadable.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return new Date();
        }
        text = text.trim();
        if (TextUtils.isDigitsOnly(text)) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return new Date();
    }
}
