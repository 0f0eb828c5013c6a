/*
 * Converts between Date objects and strings using the patterns held by DateStyle, reads calendar
 * fields and shifts dates by calendar units. When no style is given, a string is parsed with every
 * DateStyle pattern and getAccurateDate picks one time from the successful parses. getDateStyle
 * follows the same path to learn which style a string is in, so the String-based add methods can
 * format their result back in the input's own style. Parse and format failures are swallowed and
 * come back as null, which callers pass along rather than raise.
 */
package com.lanrilia.lib_common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtil {
	/**
	 * Returns null when no style is given; a null date also yields null through the pattern
	 * overload.
	 */
	public static String DateToString(Date date, DateStyle dateStyle) {
		if (dateStyle == null) {
			return null;
		}
		return DateToString(date, dateStyle.getValue());
	}

	public static String DateToString(Date date, String pattern) {
		String dateString = null;
		if (date != null) {
			// Any exception from building the format or formatting, such as an invalid pattern, is
			// caught and leaves the result null.
			try {
				dateString = getDateFormat(pattern).format(date);
			} catch (Exception e) {
			}
		}
		return dateString;
	}

	public static String DateToString(String s, DateStyle dateStyle) {

		// Null or empty input gives an empty string rather than null; otherwise the style is
		// auto-detected and the result is null if no pattern parses the string.
		if (!TextUtils.isEmpty(s)) {
			if (dateStyle == null) {
				return null;
			}
			return DateToString(StringToDate(s), dateStyle.getValue());
		}
		return "";
	}

	public static Date StringToDate(String dateString) {
		return StringToDate(dateString, (DateStyle) null);
	}

	public static Date StringToDate(String dateString, DateStyle dateStyle) {
		Date date = null;
		// With no style, every DateStyle pattern is tried; DateFormat.parse accepts a matching
		// prefix, so several patterns can succeed on one string and getAccurateDate chooses among
		// their times.
		if (dateStyle == null) {
			List<Long> timeList = new ArrayList<>();
			for (int i = 0, size = DateStyle.values().length; i < size; i++) {
				Date tempDate = StringToDate(dateString, DateStyle.values()[i]
						.getValue());
				if (tempDate != null)
					timeList.add(tempDate.getTime());
			}
			date = getAccurateDate(timeList);
		} else {
			date = StringToDate(dateString, dateStyle.getValue());
		}

		return date;
	}

	public static Date StringToDate(String dateString, String pattern) {
		Date date = null;
		if (dateString != null) {
			try {
				date = getDateFormat(pattern).parse(dateString);
			} catch (Exception e) {
			}
		}
		return date;
	}

	public static String StringToString(String dateString, DateStyle olddateStyle,
			DateStyle newdateStyle) {
		// newdateStyle must be non-null because its value is read on both branches; a null
		// olddateStyle falls through to style detection.
		if (olddateStyle == null) {
			return StringToString(dateString, (String) null, newdateStyle.getValue());
		}
		return StringToString(dateString, olddateStyle.getValue(), newdateStyle.getValue());
	}

	public static String StringToString(String dateString, DateStyle dateStyle) {
		return StringToString(dateString, null, dateStyle);
	}

	public static String StringToString(String dateString, String pattern) {
		return StringToString(dateString, null,pattern);
	}

	public static String StringToString(String dateString, String oldPattern, String newPattern) {
		String temDateString = null;
		// Without an old pattern, the input's style is detected first and the string is reparsed
		// with exactly that pattern; the result is null when no style matches.
		if (oldPattern == null) {
			DateStyle dateStyle = getDateStyle(dateString);
			temDateString = dateStyle != null ? DateToString(StringToDate(dateString, dateStyle.getValue()), newPattern) : null;
		} else {
			temDateString = DateToString(StringToDate(dateString, oldPattern), newPattern);
		}
		return temDateString;
	}

	public static boolean isDate(String dateString) {
		// True when some DateStyle pattern parses the string to a time other than epoch zero,
		// because getAccurateDate turns a zero result into null.
		return dateString != null && StringToDate(dateString) != null;
	}

	public static int getYear(Date date) {
		return getInteger(date, Calendar.YEAR);
	}

	public static int getYear(String dateString) {
		return getYear(StringToDate(dateString));
	}

	/**
	 * Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
	 */
	public static int getMonth(Date date) {
		return getInteger(date, Calendar.MONTH);
	}

	public static int getMonth(String dateString) {
		return getMonth(StringToDate(dateString));
	}

	public static int getDay(String dateString) {
		return getDay(StringToDate(dateString));
	}

	public static int getDay(Date date) {
		return getInteger(date, Calendar.DATE);
	}

	public static int getHour(Date date) {
		return getInteger(date, Calendar.HOUR_OF_DAY);
	}

	public static int getHour(String dateString) {
		return getHour(StringToDate(dateString));
	}

	public static int getMinute(String dateString) {
		return getMinute(StringToDate(dateString));
	}

	public static int getMinute(Date date) {
		return getInteger(date, Calendar.MINUTE);
	}

	public static int getSecond(Date date) {
		return getInteger(date, Calendar.SECOND);
	}

	public static int getSecond(String dateString) {
		return getSecond(StringToDate(dateString));
	}

	public static String getDate(Date date) {
		return DateToString(date, DateStyle.YYYY_MM_DD);
	}

	public static String getDate(String dateString) {
		return StringToString(dateString, DateStyle.YYYY_MM_DD);
	}

	public static String getTime(Date date) {
		return DateToString(date, DateStyle.HH_MM_SS);
	}

	public static String getTime(String dateString) {
		return StringToString(dateString, DateStyle.HH_MM_SS);
	}

	public static String getWeekOfDate(String dateString) {
		String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(StringToDate(dateString));

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the
		// Sunday-first label array.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return weekDaysName[intWeek];
	}

	public static String getFullWeekOfDate(String dateString) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(StringToDate(dateString));

		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return weekDaysName[intWeek];
	}

	public static int getWeekOfDateNum(Date d) {
		// Maps Sunday to 7 and Monday through Saturday to 1 through 6; a Wednesday has DAY_OF_WEEK
		// 4, giving index 3 and result 3.
		int[] weekDaysName = { 7, 1, 2, 3, 4, 5, 6 };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);

		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return weekDaysName[intWeek];
	}

	public static int getIntervalDays(Date startday, Date endday) {
		// The start is formatted with YYYY_MM_DD and reparsed through style detection, dropping
		// whatever that pattern does not keep, while the end is used as given; the absolute gap is
		// divided by one day in ms and truncated, so a 36-hour gap gives 1.
		String sDay = getDate(startday);
		Date date = StringToDate(sDay);

		return (int) (Math.abs((date.getTime() - endday.getTime()))
				/ (24 * 60 * 60 * 1000L));
	}

	public static int getIntervalDays(String startDay, String endDay){
		return getIntervalDays(StringToDate(startDay),StringToDate(endDay));
	}

	private static int getInteger(Date date, int dateType) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(dateType);
	}


	private static Date addInteger(Date date, int dateType, int amount) {
		Date myDate = null;
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar.add carries into larger fields, so adding one day to the last day of a
			// month lands on the first of the next.
			calendar.add(dateType, amount);
			myDate = calendar.getTime();
		}
		return myDate;
	}

	private static String addInteger(String dateString, int dateType,
			int amount) {
		String myDate_string = null;
		// The shifted date is formatted in the style detected for the input, so the output keeps
		// the input's format; the result is null when no style matches.
		DateStyle dateStyle = getDateStyle(dateString);
		if (dateStyle != null) {
			Date myDate = StringToDate(dateString, dateStyle);
			myDate = addInteger(myDate, dateType, amount);
			myDate_string = DateToString(myDate, dateStyle);
		}
		return myDate_string;
	}

	public static Date addDay(Date date, int amount) {
		return addInteger(date, Calendar.DATE, amount);
	}

	public static String addDay(String dateString, int amount) {
		return addInteger(dateString, Calendar.DATE, amount);
	}

	public static Date addMonth(Date date, int amount) {
		return addInteger(date, Calendar.MONTH, amount);
	}

	public static String addMonth(String dateString, int amount) {
		return addInteger(dateString, Calendar.MONTH, amount);
	}

	public static Date addYear(Date date, int amount) {
		return addInteger(date, Calendar.YEAR, amount);
	}

	public static String addYear(String dateString, int amount) {
		return addInteger(dateString, Calendar.YEAR, amount);
	}

	public static Date addHour(Date date, int amount) {
		return addInteger(date, Calendar.HOUR_OF_DAY, amount);
	}

	public static String addHour(String dateString, int amount) {
		return addInteger(dateString, Calendar.HOUR_OF_DAY, amount);
	}

	public static Date addMinute(Date date, int amount) {
		return addInteger(date, Calendar.MINUTE, amount);
	}

	public static String addMinute(String dateString, int amount) {
		return addInteger(dateString, Calendar.MINUTE, amount);
	}

	public static Date addSecond(Date date, int amount) {
		return addInteger(date, Calendar.SECOND, amount);
	}

	public static String addSecond(String dateString, int amount) {
		return addInteger(dateString, Calendar.SECOND, amount);
	}

	public static DateStyle getDateStyle(String dateString) {
		DateStyle dateStyle = null;
		// Maps each parsed time to the style that produced it; a later style giving the same time
		// replaces the earlier entry, so the returned style is the last one in DateStyle order for
		// the chosen time.
		Map<Long, DateStyle> map = new HashMap<>();
		List<Long> timeList = new ArrayList<>();
		for (int i = 0, size = DateStyle.values().length; i < size; i++) {
			DateStyle style = DateStyle.values()[i];
			Date date = StringToDate(dateString, style.getValue());
			if (date != null) {
				timeList.add(date.getTime());
				map.put(date.getTime(), style);
			}
		}
		Date date = getAccurateDate(timeList);
		if (date != null) {
			dateStyle = map.get(date.getTime());
		}
		return dateStyle;
	}

	/**
	 * Returns null for a null or empty list, the only element for a one-element list, and
	 * otherwise a time taken from a pair of candidates; a result of 0 is also treated as no date.
	 */
	private static Date getAccurateDate(List<Long> timeList) {
		Date date = null;
		long timeResult = 0;
		// Keyed by the distance between two candidate times; pairs with equal distance overwrite
		// each other, so the last pair found is kept.
		Map<Long, long[]> map = new HashMap<>();
		List<Long> timeDistance = new ArrayList<>();
		if (timeList != null && timeList.size() > 0) {
			if (timeList.size() > 1) {
				for (int i = 0, sizeI = timeList.size(); i < sizeI; i++) {
					for (int j = i + 1, sizeJ = timeList.size(); j < sizeJ; j++) {
						long time = Math.abs(timeList.get(i) - timeList.get(j));
						timeDistance.add(time);
						long[] times = { timeList.get(i), timeList.get(j) };
						map.put(time, times);
					}
				}
				long minDistance = -1;
				if (!timeDistance.isEmpty()) {
					minDistance = timeDistance.get(0);
				}
				for (int i = 0, size = timeDistance.size(); i < size; i++) {
					for (int j = i + 1, sizeJ = timeDistance.size(); j < sizeJ; j++) {
						Long num = timeDistance.get(i) > timeDistance.get(j) ? timeDistance
								.get(j) : timeDistance.get(i);
						minDistance = num;
					}
				}
				if (minDistance != -1) {
					long[] times = map.get(minDistance);
					// With three or more candidates, the later time of the selected pair wins.
					if (timeDistance.size() > 1) {
						timeResult = Math.max(times[0], times[1]);
					} else if (timeDistance.size() == 1) {
						// With exactly two candidates, the later one wins when they are less than
						// 100000000000 ms apart.
						if (Math.abs(times[0] - times[1]) < 100000000000L) {
							timeResult = Math.max(times[0], times[1]);
						} else {
							// pick the candidate closer to the current time
							long now = new Date().getTime();
							if (Math.abs(times[0] - now) > Math
									.abs(times[1] - now)) {
								timeResult = times[1];
							} else {
								timeResult = times[0];
							}
						}
					}
				}
			} else {
				timeResult = timeList.get(0);
			}
		}
		if (timeResult != 0) {
			date = new Date(timeResult);
		}
		return date;
	}

	private static SimpleDateFormat getDateFormat(String pattern)
			throws RuntimeException {
		// Each call builds a new instance, so SimpleDateFormat's mutable state is never shared
		// between callers.
		return new SimpleDateFormat(pattern);
	}

	public static String formatSalesApprovalTime(String timeStr) {
		String time = "";
		try {
			Date date = StringToDate(timeStr);
			time = DateToString(date,DateStyle.MM_DD_HH_MM_EN);
			// Drops one leading zero, so a result starting "07" becomes "7".
			if(time.startsWith("0")) {
                time = time.substring(1);
            }
		} catch (Exception e) {
			// An unparseable input makes DateToString return null, so startsWith throws and this
			// path returns timeStr unchanged.
			e.printStackTrace();
			time = timeStr;
		}
		return time;
	}
	
}
