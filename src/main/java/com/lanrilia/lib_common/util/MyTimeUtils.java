/*
 * Formats dates, moves a yyyy-MM-dd string one day forward or back, and throttles repeated calls
 * for each calling source line through a shared static map of last-call times keyed by the
 * caller's file and line.
 */
package com.lanrilia.lib_common.util;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyTimeUtils {
    private static final Map<String, Long> records = new HashMap<>();

    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static boolean isFastClick(long mills) {
        // The map is emptied once it passes 1000 call sites, which keeps its size bounded.
        if(records.size() > 1000) records.clear();
        // key identifies the calling source location
        StackTraceElement element = new Throwable().getStackTrace()[1];
        String key = element.getFileName() + element.getLineNumber();
        Long lastRecord = records.get(key);
        long nowTime = System.currentTimeMillis();
        // Every call stores its time, even a fast one, so rapid repeats keep being reported as
        // fast; a first call's delta is the full current time, so it is never fast.
        records.put(key, nowTime);
        long delta = nowTime - (lastRecord == null ? 0 : lastRecord);
        boolean isCliclFast = 0 < delta && delta < mills;
        return isCliclFast;
    }

    public static String parseTime(String date) {
        // Turns "-" into ":" and keeps the first 10 characters; input shorter than 10 characters
        // makes substring throw.
        date = date.replace("-", ":");
        return date.substring(0, 10);
    }

    public static String toNextDate(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(TimeUtils.string2Millis(dateTime, dateFormat));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across month and year ends, so the string rolls over correctly.
        calendar.add(Calendar.DATE, 1);
        return dateFormat.format(calendar.getTime());
    }

    public static String toPreDate(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(TimeUtils.string2Millis(dateTime, dateFormat));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return dateFormat.format(calendar.getTime());
    }
}
