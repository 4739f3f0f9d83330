/*
 * Formats dates with SimpleDateFormat in the default locale, as yyyy-MM-dd for days and yyyy-MM
 * for months; a new formatter is made on each call, so none is shared.
 */
package com.cytenor.anterroom.project.calendar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OtherUtils {

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatMonth(Date date) {
        return formatDate(date, "yyyy-MM");
    }
}
