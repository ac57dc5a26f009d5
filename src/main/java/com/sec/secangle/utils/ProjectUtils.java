package com.sec.secangle.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProjectUtils {
    /** The one progress dialog; showing a new one closes the old one. */
    private static ProgressDialog mProgressDialog;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showProgressDialog(Context context, boolean isCancelable, String message) {
        pauseProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.show();
    }

    /** Dismisses the progress dialog, if one is showing. */
    public static void pauseProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Server timestamps may be in seconds: a value below 1e11 (in ms that would be before 1973) is
     * taken as seconds and turned into milliseconds. Milliseconds are returned unchanged.
     */
    public static long correctTimestamp(long timestamp) {
        return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
    }

    /** Date and time of epoch ms, e.g. "05 Mar 2024, 02:30 PM". */
    public static String convertTimestampDateToTime(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(millis));
    }

    /** Time of day of epoch ms, e.g. "02:30 PM". */
    public static String convertTimestampToTime(long millis) {
        return new SimpleDateFormat("hh:mm a").format(new Date(millis));
    }

    /** "Today", "Yesterday", the weekday within the last week, else the date ("05 Mar 2024"). */
    public static String getDisplayableDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (millis >= day.getTimeInMillis()) {
            return "Today";
        }
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (millis >= day.getTimeInMillis()) {
            return "Yesterday";
        }
        day.add(Calendar.DAY_OF_YEAR, -5);
        return new SimpleDateFormat(millis >= day.getTimeInMillis() ? "EEEE" : "dd MMM yyyy").format(new Date(millis));
    }
}
