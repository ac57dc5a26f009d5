package com.sec.secangle.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    /** Formats epoch ms with pattern in the default time zone, e.g. "yyyy/MM/dd HH:mm". */
    public static String formatDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
