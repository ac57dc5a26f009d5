package com.sec.secangle.utils;

public class DateTimeUtil {
    /** Formats epoch ms with pattern, as Utils.transferLongToDate does, e.g. "yyyy/MM/dd HH:mm". */
    public static String formatDateTime(long millis, String pattern) {
        return Utils.transferLongToDate(pattern, millis);
    }
}
