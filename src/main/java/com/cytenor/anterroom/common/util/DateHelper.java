/*
 * Turns timestamps given in seconds into display strings whose detail depends on how close they
 * are to now, and tests whether two second counts are more than five minutes apart. Each formatter
 * multiplies its input by 1000 and computes midnight boundaries for this year, next year, today
 * and tomorrow from a fresh Calendar. It picks a pattern by year first and then lets the today
 * check override it.
 */
package com.cytenor.anterroom.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
    /**
     * In seconds, so 300; callers of LongInterval must pass second counts too.
     */
    public final static long DIS_INTERVAL = 5*60;

    public static String GetStringFormat(long milli) {
        return GetStringFormat(milli, true);
    }

    public static String GetStringFormat(long milli, boolean showDetail) {
        // 默认创建一个
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // Input is seconds; without this scaling the value would be read as milliseconds and fall
        // near 1970, outside every boundary below.
        milli *= 1000;
        java.sql.Date dt = null;

        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        // 今年的毫秒数
        c.set(y, 0, 1, 0, 0, 0);
        long curryear = c.getTimeInMillis();
        // 明年的毫秒数
        c.set(y + 1, 0, 1, 0, 0, 0);
        long nextyear = c.getTimeInMillis();

        if (milli < nextyear && milli >= curryear) {
            if (showDetail) {
                sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            } else {
                sdf = new SimpleDateFormat("MM月dd日");
            }


        } else {
            sdf = new SimpleDateFormat("yyyy年");
        }

        // 获取明天0点的毫秒数
        c.set(y, m, d + 1, 0, 0, 0);
        long tomorrow = c.getTimeInMillis();
        // 获取到今天0点的毫秒数
        c.set(y, m, d, 0, 0, 0);
        long today = c.getTimeInMillis();

        // Runs after the year choice, so a time earlier today shows only HH:mm whatever showDetail
        // is.
        if (milli < tomorrow && milli >= today) {
            sdf = new SimpleDateFormat("HH:mm");
        }


        dt = new java.sql.Date(milli);
        return sdf.format(dt);
    }
    public static String GetProjectStringFormat(long milli, boolean showDetail) {
        // 默认创建一个
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        milli *= 1000;
        java.sql.Date dt = null;

        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        // 今年的毫秒数
        c.set(y, 0, 1, 0, 0, 0);
        long curryear = c.getTimeInMillis();
        // 明年的毫秒数
        c.set(y + 1, 0, 1, 0, 0, 0);
        long nextyear = c.getTimeInMillis();

        if (milli < nextyear && milli >= curryear) {
            if (showDetail) {
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                // The pattern keeps a trailing space after the day.
                sdf = new SimpleDateFormat("MM-dd ");
            }


        } else {
            sdf = new SimpleDateFormat("yyyy");
        }

        // 获取明天0点的毫秒数
        c.set(y, m, d + 1, 0, 0, 0);
        long tomorrow = c.getTimeInMillis();
        // 获取到今天0点的毫秒数
        c.set(y, m, d, 0, 0, 0);
        long today = c.getTimeInMillis();

        if (milli < tomorrow && milli >= today) {
            sdf = new SimpleDateFormat("HH:mm");
        }


        dt = new java.sql.Date(milli);
        return sdf.format(dt);
    }
    public static String GetNewMsgDateStringFormat(long milli, boolean showDetail) {
        // 默认创建一个
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        milli *= 1000;
        java.sql.Date dt = null;

        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        // 今年的毫秒数
        c.set(y, 0, 1, 0, 0, 0);
        long curryear = c.getTimeInMillis();
        // 明年的毫秒数
        c.set(y + 1, 0, 1, 0, 0, 0);
        long nextyear = c.getTimeInMillis();

        if (milli < nextyear && milli >= curryear) {
            if (showDetail) {
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            }


        } else {
            // Times outside this year keep month and day here, while the other two formatters show
            // only the year.
            sdf = new SimpleDateFormat("yyyy MM-dd");
        }

        // 获取明天0点的毫秒数
        c.set(y, m, d + 1, 0, 0, 0);
        long tomorrow = c.getTimeInMillis();
        //获取昨天0点的毫秒数
        c.set(y, m, d - 1, 0, 0, 0);
        long yesterday = c.getTimeInMillis();
        // 获取到今天0点的毫秒数
        c.set(y, m, d, 0, 0, 0);
        long today = c.getTimeInMillis();

        if (milli < tomorrow && milli >= today) {
            sdf = new SimpleDateFormat("HH:mm");
        }
        // Checked after the today test and with inclusive bounds, so it wins whenever both match;
        // a time from yesterday afternoon shows as 昨天 plus its hour and minute.
        if(milli <= today && milli >= yesterday){
            sdf = new SimpleDateFormat("昨天 HH:mm");
        }


        dt = new java.sql.Date(milli);
        return sdf.format(dt);
    }
    /**
     * Strictly greater: current 1000 and last 700 differ by exactly 300 and return false, while
     * 1001 and 700 return true.
     */
    public static boolean LongInterval(long current,long last){
        if(current - last > DIS_INTERVAL){
            return true;
        }
        return false;
    }
}
