/*
 * Converts between "@Date@" millisecond strings and formatted dates, and offers small screen,
 * bitmap, EditText and JSON helpers. Reading goes through toMillis, which the secondTo and
 * get...FromSecond methods share; writing goes through toSecondString. Each formatter is a new
 * SimpleDateFormat in the default locale and time zone.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期、屏幕与提交数据（Suite/Entity）的工具方法。
 * 服务器与本地缓存中的日期格式为 "@Date@" + 毫秒数。
 */
public class Utils {
    private static final String DATE_PREFIX = "@Date@";
    /**
     * Tried longest first because SimpleDateFormat.parse accepts a matching prefix: a value with
     * hours and minutes parsed with "yyyy-MM-dd" first would lose its time.
     */
    private static final String[] INPUT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /* "@Date@毫秒"（或日期字符串）转毫秒，无法识别时返回 -1 */
    private static long toMillis(String date) {
        if (date == null)
            return -1;
        // The prefix is removed wherever it occurs, so bare millisecond strings and plain date
        // strings are accepted too.
        String value = date.replace(DATE_PREFIX, "").trim();
        if (value.length() == 0)
            return -1;
        // A signed digit string is taken directly as milliseconds; otherwise each pattern is tried
        // until one parses, and -1 means none did.
        if (value.matches("-?\\d+"))
            return Long.parseLong(value);
        for (String pattern : INPUT_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }

    private static String secondToPattern(String date, String pattern) {
        long millis = toMillis(date);
        // Zero and negative times, including the -1 failure value, yield an empty string rather
        // than a date.
        return millis <= 0 ? "" : format(millis, pattern);
    }

    private static String toSecondString(String date, String pattern) {
        try {
            // On success the result is the prefix followed by the milliseconds, the same shape
            // getSaveCurrentDate writes and toMillis reads back.
            return DATE_PREFIX + new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        long millis = toMillis(date);
        // An unreadable date leaves the calendar at the current time, so the year, month and day
        // getters then report today.
        if (millis > 0)
            calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static String secondToDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String secondToDate(String date) {
        return secondToPattern(date, "yyyy-MM-dd");
    }

    public static String secondToDateMD(String date) {
        return secondToPattern(date, "MM-dd");
    }

    public static String secondToDateTime(String date) {
        return secondToPattern(date, "yyyy-MM-dd HH:mm");
    }

    public static String secondToYMDHMS(String date) {
        return secondToPattern(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String secondToTime(long millis) {
        return format(millis, "HH:mm");
    }

    public static int getYearFromSecond(String date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    public static int getMonthFromSecond(String date) {
        // Calendar.MONTH is zero-based, so January returns 0, not 1.
        return toCalendar(date).get(Calendar.MONTH);
    }

    public static int getDayFromSecond(String date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /* "yyyy-MM-dd" -> "@Date@毫秒" */
    public static String dateStringToSecondString(String date) {
        return toSecondString(date, "yyyy-MM-dd");
    }

    /* "yyyy-MM-dd HH:mm" -> "@Date@毫秒" */
    public static String dateTimeStringToSecondString(String date) {
        return toSecondString(date, "yyyy-MM-dd HH:mm");
    }

    /* "yyyy-MM-dd HH:mm:ss" -> "@Date@毫秒" */
    public static String dateTimeStringToSecondStringSS(String date) {
        return toSecondString(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date getDateFromStringYMD(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            // Unparseable input falls back to the current time rather than null.
            return new Date();
        }
    }

    /* 保存用的当前时间："@Date@毫秒" */
    public static String getSaveCurrentDate() {
        return DATE_PREFIX + System.currentTimeMillis();
    }

    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /* 与照片 EXIF 拍摄时间相同的格式 */
    public static String getCurrentPhotoDateTime() {
        return format(System.currentTimeMillis(), "yyyy:MM:dd HH:mm:ss");
    }

    public static String getCurrentTimeForSchdeule() {
        return getCurrentTimeForSchdeule("yyyy-MM-dd HH:mm");
    }

    public static String getCurrentTimeForSchdeule(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /* 按采样率 inSampleSize 解码图片 */
    public static Bitmap decodeSampledBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 4 decodes at a quarter of the width and height; decodeFile returns
        // null when the file cannot be decoded.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void setEditTextReadOnly(EditText editText, boolean readOnly) {
        // Turning off touch focus, the cursor and long click together blocks typing, the caret and
        // long-press selection; passing false restores all four.
        editText.setFocusable(!readOnly);
        editText.setFocusableInTouchMode(!readOnly);
        editText.setCursorVisible(!readOnly);
        editText.setLongClickable(!readOnly);
    }

    /* 子实体：{"EntityName": entityName, "Rows": rows, "Total": n} */
    public static JSONObject makeEntitie(JSONObject entity, String entityName, JSONArray rows) {
        try {
            entity.put("EntityName", entityName);
            entity.put("Rows", rows);
            // Total is read from rows at this moment, so rows added to the array later are not
            // counted.
            entity.put("Total", rows.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /* 实体集合：{"Entities": entities, "Total": n} */
    public static JSONObject makeSuite(JSONObject suite, JSONArray entities) {
        try {
            suite.put("Entities", entities);
            // As in makeEntitie, Total counts the entities present when this runs.
            suite.put("Total", entities.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return suite;
    }
}
