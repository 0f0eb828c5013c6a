package com.lanrilia.lib_common.cron4j;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class allows to predict the next matching time(s) of some pattern, from
 * the current time or some given starting time.
 * 
 */
public class Predictor {

    //
    // Private members.
    //

    /**
     * The current time <i>floored</i> to the minute, the seconds and the
     * milliseconds set to 0. The time is expressed in milliseconds elapsed
     * since the epoch.
     */
    private long time;

    /**
     * The pattern whose match must be predicted.
     */
    private SchedulingPattern schedulingPattern;

    /**
     * The time zone to use to perform time calculations.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    //
    // Public methods.
    //

    /**
     * Construct a Predictor object. The next matching time(s) will be computed
     * against <tt>pattern</tt> starting from <tt>startingFrom</tt>.
     * 
     * @param pattern
     *            The scheduling pattern. Cannot be null.
     * @param startingFrom
     *            The starting date from which predictions are computed.
     */
    public Predictor(SchedulingPattern pattern, long startingFrom) {
        schedulingPattern = pattern;
        // Flooring to the minute keeps every later value on a whole minute.
        time = floor(startingFrom);
    }

    /**
     * Construct a Predictor object. The next matching time(s) will be computed
     * against <tt>pattern</tt> starting from <tt>startingFrom</tt>.
     * 
     * @param pattern
     *            The scheduling pattern. Cannot be null.
     * @param startingFrom
     *            The starting date from which predictions are computed.
     */
    public Predictor(SchedulingPattern pattern, Date startingFrom) {
        // startingFrom must not be null.
        this(pattern, startingFrom.getTime());
    }

    /**
     * Construct a Predictor object. The next matching time(s) will be computed
     * against <tt>pattern</tt> starting from the current time.
     * 
     * @param pattern
     *            The scheduling pattern. Cannot be null.
     */
    public Predictor(SchedulingPattern pattern) {
        this(pattern, System.currentTimeMillis());
    }

    /**
     * Construct a Predictor object from a String containing the pattern. The
     * next matching time(s) will be computed against <tt>pattern</tt> starting
     * from <tt>startingFrom</tt>.
     * 
     * @param pattern
     *            The scheduling pattern. Must be a valid pattern.
     * @param startingFrom
     *            The starting date from which predictions are computed.
     */
    public Predictor(String pattern, long startingFrom)
            throws InvalidPatternException {
        this(new SchedulingPattern(pattern), startingFrom);
    }

    /**
     * Construct a Predictor object from a String containing the pattern. The
     * next matching time(s) will be computed against <tt>pattern</tt> starting
     * from <tt>startingFrom</tt>.
     * 
     * @param pattern
     *            The scheduling pattern. Must be a valid pattern.
     * @param startingFrom
     *            The starting date from which predictions are computed.
     */
    public Predictor(String pattern, Date startingFrom)
            throws InvalidPatternException {
        this(pattern, startingFrom.getTime());
    }

    /**
     * Construct a Predictor object from a String containing the pattern. The
     * next matching time(s) will be computed against <tt>pattern</tt> starting
     * from the current time.
     * 
     * @param pattern
     *            The scheduling pattern. Must be a valid pattern.
     */
    public Predictor(String pattern) throws InvalidPatternException {
        this(pattern, System.currentTimeMillis());
    }

    /**
     * Returns the next matching time of the underlying scheduling pattern.
     * 
     * @return A date representing the next matching time.
     */
    public synchronized Date nextMatchingDate() {
        // Shares the state of nextMatchingTime, so each call advances the predictor.
        return new Date(nextMatchingTime());
    }

    /**
     * Returns the next matching time of the underlying scheduling pattern.
     * 
     * @return An UNIX-format date representing the next matching time.
     */
    public synchronized long nextMatchingTime() {
        // Add one minute to the last found match
        time += 60000;
        // Fast path: the very next minute already matches in the Predictor's time zone.
        if (schedulingPattern.match(timeZone, time)) {
            return time;
        } else {
            // Each index j picks one set of minute, hour, day, weekday and month matchers. Each
            // set is searched on its own, and the earliest result wins.
            int matcherSize = schedulingPattern.matcherSize;
            long[] result = new long[matcherSize];
            for (int j = 0; j < matcherSize; j++) {
                // Decomposes into the Predictor's time zone, not the default one. Fields are read
                // only after the zone is set.
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(time);
                gc.setTimeZone(this.timeZone);
                int min = gc.get(Calendar.MINUTE);
                int hour = gc.get(Calendar.HOUR_OF_DAY);
                int day = gc.get(Calendar.DAY_OF_MONTH);
                int mon = gc.get(Calendar.MONTH);
                int year = gc.get(Calendar.YEAR);
                // Scan forward from the current minute, hour, day of month
                // and month until every matcher accepts.
                ValueMatcher minuteMatcher = schedulingPattern.minuteMatchers
                        .get(j);
                ValueMatcher hourMatcher = schedulingPattern.hourMatchers.get(j);
                ValueMatcher dayOfMonthMatcher = schedulingPattern.dayOfMonthMatchers
                        .get(j);
                ValueMatcher dayOfWeekMatcher = schedulingPattern.dayOfWeekMatchers
                        .get(j);
                ValueMatcher monthMatcher = schedulingPattern.monthMatchers
                        .get(j);
                // Start with a minute == next minute
                boolean trynext = false;
                // Exits only through the break once every matcher accepts. The counters run past
                // their ranges and are wrapped lazily further down.
                while (true) {
                    if (minuteMatcher.matches(min)) {
                        // Make sure we are still in the same hour
                        if (hour > 23) {
                            day++;
                            hour = 0;
                        }
                        if (hourMatcher.matches(hour)) {
                            // Make sure we are still in the same day
                            if (day > 31) {
                                mon++;
                                day = 1;
                            }
                            // Make sure we are still in the same month
                            if (mon > 11) {
                                year++;
                                mon = 0;
                            }
                            boolean dayMatches = false;
                            if (dayOfMonthMatcher instanceof DayOfMonthMatcher) {
                                DayOfMonthMatcher day31M = (DayOfMonthMatcher) dayOfMonthMatcher;
                                // Calendar.MONTH is 0-based, so mon + 1 gives the 1..12 month. The
                                // leap-year flag lets this matcher judge the month's real length.
                                dayMatches = day31M.matches(day, mon + 1,
                                        gc.isLeapYear(year));
                            } else {
                                dayMatches = dayOfMonthMatcher.matches(day);
                            }
                            if (dayMatches) {
                                // The month matcher expects 1..12, just as the day matcher does.
                                if (monthMatcher.matches(mon + 1)) {
                                    // Make sure the day is still correct; the
                                    // calendar normalizes days past the end of the month.
                                    gc = new GregorianCalendar();
                                    gc.setTimeZone(this.timeZone);
                                    gc.set(Calendar.MINUTE, min);
                                    gc.set(Calendar.HOUR_OF_DAY, hour);
                                    gc.set(Calendar.DAY_OF_MONTH, day);
                                    gc.set(Calendar.MONTH, mon);
                                    gc.set(Calendar.YEAR, year);
                                    int match_day = gc.get(Calendar.DAY_OF_MONTH);
                                    int match_mon = gc.get(Calendar.MONTH);
                                    int match_year = gc.get(Calendar.YEAR);
                                    // If the date was normalized, the search resumes from the real
                                    // date it names, with the same hour and minute.
                                    if (match_mon != mon || match_day != day
                                            || match_year != year) {
                                        year = match_year;
                                        mon = match_mon;
                                        day = match_day;
                                        continue;
                                    }
                                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 for
                                    // Sunday through 6.
                                    int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK) - 1;
                                    if (!dayOfWeekMatcher.matches(dayOfWeek)) {
                                        // Go to next day
                                        min = 0;
                                        hour = 0;
                                        day++;
                                        if (day > 31) {
                                            day = 1;
                                            mon++;
                                            if (mon > 11) {
                                                year++;
                                                mon = 0;
                                            }
                                        }
                                        continue;
                                    } else {
                                        // The fresh calendar carries the current seconds and
                                        // millis, so the result is floored again. For example,
                                        // 125000 ms becomes 120000 ms.
                                        result[j] = gc.getTimeInMillis() / 60000 * 60
                                                * 1000;
                                        break;
                                    }
                                } else {
                                    // Go to next month
                                    min = 0;
                                    hour = 0;
                                    day = 1;
                                    mon++;
                                    continue;
                                }
                            } else {
                                // Go to next day
                                min = 0;
                                hour = 0;
                                day++;
                                continue;
                            }
                        } else {
                            // Go to next hour
                            min = 0;
                            hour++;
                            continue;
                        }
                    } else {
                        // The minute did not match, so only the minute advances. Minute 59 rolls
                        // to 0 of the next hour.
                        trynext = true;
                    }
                    if (trynext) {
                        trynext = false;
                        if (min < 59) {
                            min++;
                        } else {
                            min = 0;
                            hour++;
                        }
                    }
                }
            }
            // The smallest result over all matcher sets is the next match.
            long earliest = Long.MAX_VALUE;
            for (int i = 0; i < result.length; i++) {
                if (result[i] < earliest) {
                    earliest = result[i];
                }

            }
            // Stores the match so the next call starts one minute after it.
            time = earliest;
            return earliest;
        }
    }

    /**
     * Sets the current timezone to get the correct date values to show.
     *
     * @param timeZone timezone.
     */
    public void setTimeZone(TimeZone timeZone) {
        // Applies to later nextMatchingTime calls. The floored start time does not depend on it.
        this.timeZone = timeZone;
    }

    //
    // Private methods.
    //

    /**
     * Floors a time expressed in UNIX format, setting the seconds and
     * milliseconds fields to zero.
     * 
     * @param time
     *            A time expressed in UNIX format.
     * @return A new time floored to the minute.
     */
    private long floor(long time) {
        // Integer division drops the seconds and millis. For example, 125999 becomes 2, then 2 *
        // 60 * 1000 = 120000.
        time /= 60000;
        time *= 60;
        time *= 1000;
        return time;
    }

}
