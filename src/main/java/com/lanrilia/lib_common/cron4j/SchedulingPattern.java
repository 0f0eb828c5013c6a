package com.lanrilia.lib_common.cron4j;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A scheduling pattern in the cron form "minute hour dayOfMonth month dayOfWeek", or with a
 * leading seconds field "second minute hour dayOfMonth month dayOfWeek". A five-field pattern
 * matches at second 0 of each matching minute. Several patterns can be joined with "|"; the
 * whole matches when any of them does.
 * <p>
 * Each field takes "*", numbers, ranges "a-b" (wrapping when a &gt; b), lists "a,b,c" and steps
 * "* /n", "a-b/n" or "a/n". Months take jan..dec, days of week sun..sat (0 and 7 are Sunday),
 * and the day of month takes "L" for the last day of the month. Day of month and day of week
 * must both match.
 */
public class SchedulingPattern {

    /**
     * Index 0 is jan. With nameBase 1, the names map to 1..12.
     */
    private static final String[] MONTH_NAMES = {"jan", "feb", "mar", "apr", "may", "jun",
            "jul", "aug", "sep", "oct", "nov", "dec"};

    /**
     * Index 0 is sun. With nameBase 0, the names map to 0..6.
     */
    private static final String[] DAY_NAMES = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    private final String asString;

    /**
     * These are parallel lists: index i of each holds one field of the i-th "|" part.
     */
    ArrayList<ValueMatcher> secondMatchers = new ArrayList<>();
    ArrayList<ValueMatcher> minuteMatchers = new ArrayList<>();
    ArrayList<ValueMatcher> hourMatchers = new ArrayList<>();
    ArrayList<ValueMatcher> dayOfMonthMatchers = new ArrayList<>();
    ArrayList<ValueMatcher> monthMatchers = new ArrayList<>();
    ArrayList<ValueMatcher> dayOfWeekMatchers = new ArrayList<>();

    /** How many "|"-separated patterns there are; the matcher lists have this size. */
    int matcherSize = 0;

    public SchedulingPattern(String pattern) throws InvalidPatternException {
        if (pattern == null) {
            throw new InvalidPatternException("null pattern");
        }
        asString = pattern;
        // An invalid field in any part throws from the constructor, so no partly filled pattern is
        // returned.
        for (String part : pattern.split("\\|")) {
            // Trimmed first so leading spaces do not produce an empty first field.
            String[] fields = part.trim().split("\\s+");
            if (fields.length != 5 && fields.length != 6) {
                throw new InvalidPatternException("invalid pattern: \"" + part + "\"");
            }
            int i = 0;
            if (fields.length == 6) {
                secondMatchers.add(new SetMatcher(parse(fields[i++], 0, 59, null, 0, null)));
            } else {
                // With five fields only second 0 matches, so "30 8 * * *" fires once, at 08:30:00.
                boolean[] zero = new boolean[60];
                zero[0] = true;
                secondMatchers.add(new SetMatcher(zero));
            }
            minuteMatchers.add(new SetMatcher(parse(fields[i++], 0, 59, null, 0, null)));
            hourMatchers.add(new SetMatcher(parse(fields[i++], 0, 23, null, 0, null)));
            // One-element array used to hand back whether "L" was present.
            boolean[] last = new boolean[1];
            boolean[] days = parse(fields[i++], 1, 31, null, 0, last);
            dayOfMonthMatchers.add(new DayOfMonthMatcher(days, last[0]));
            monthMatchers.add(new SetMatcher(parse(fields[i++], 1, 12, MONTH_NAMES, 1, null)));
            boolean[] weekDays = parse(fields[i], 0, 7, DAY_NAMES, 0, null);
            // 0 and 7 both mean Sunday, but matching only sees 0..6. So "5-7" sets 5, 6 and also
            // 0.
            weekDays[0] |= weekDays[7];
            dayOfWeekMatchers.add(new SetMatcher(weekDays));
            matcherSize++;
        }
    }

    /** True when the second holding the given time (in the default time zone) matches. */
    public boolean match(long millis) {
        return match(TimeZone.getDefault(), millis);
    }

    /** True when the second holding the given time, read in the given time zone, matches. */
    public boolean match(TimeZone timezone, long millis) {
        GregorianCalendar gc = new GregorianCalendar(timezone);
        gc.setTimeInMillis(millis);
        int second = gc.get(Calendar.SECOND);
        int minute = gc.get(Calendar.MINUTE);
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0 and DAY_OF_WEEK runs from 1 (Sunday) to 7. The shifts give
        // months 1..12 and days of week 0..6.
        int month = gc.get(Calendar.MONTH) + 1;
        int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK) - 1;
        boolean leap = gc.isLeapYear(gc.get(Calendar.YEAR));
        // Parts are OR-ed, and within a part all six fields must match. Only DayOfMonthMatcher is
        // ever added to dayOfMonthMatchers, which is why the cast holds.
        for (int i = 0; i < matcherSize; i++) {
            if (secondMatchers.get(i).matches(second)
                    && minuteMatchers.get(i).matches(minute)
                    && hourMatchers.get(i).matches(hour)
                    && ((DayOfMonthMatcher) dayOfMonthMatchers.get(i)).matches(day, month, leap)
                    && monthMatchers.get(i).matches(month)
                    && dayOfWeekMatchers.get(i).matches(dayOfWeek)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return asString;
    }

    /**
     * Parses one field into a set indexed by value. names[k] stands for the value k + nameBase.
     * When last is not null, "L" is accepted and sets last[0].
     */
    private static boolean[] parse(String field, int min, int max, String[] names, int nameBase,
                                   boolean[] last) {
        // Indexed by the value itself; entries below min stay false.
        boolean[] set = new boolean[max + 1];
        for (String element : field.split(",")) {
            // "L" counts only as a whole element, as in "1,L". "L-3" or "L/2" fails in number().
            if (last != null && element.equalsIgnoreCase("L")) {
                last[0] = true;
                continue;
            }
            String range = element;
            int step = 1;
            int slash = element.indexOf('/');
            if (slash >= 0) {
                range = element.substring(0, slash);
                step = number(element.substring(slash + 1), 1, Integer.MAX_VALUE, null, 0, field);
            }
            int from;
            int to;
            if (range.equals("*")) {
                from = min;
                to = max;
            } else {
                int dash = range.indexOf('-');
                // dash > 0, so a leading '-' is not taken as a range. "-5" goes to number() whole
                // and fails the min check.
                if (dash > 0) {
                    from = number(range.substring(0, dash), min, max, names, nameBase, field);
                    to = number(range.substring(dash + 1), min, max, names, nameBase, field);
                } else {
                    from = number(range, min, max, names, nameBase, field);
                    // "a/n" runs from a to max. For example, "5/15" in minutes gives 5, 20, 35 and
                    // 50.
                    to = slash >= 0 ? max : from;
                }
            }
            // A range such as 22-2 wraps past the largest value.
            int count = (to >= from ? to - from : to - min + max - from + 1) + 1;
            // Hours 22-2 give count = (2 - 0 + 23 - 22 + 1) + 1 = 5, that is 22, 23, 0, 1 and 2.
            for (int k = 0; k < count; k += step) {
                int value = from + k;
                if (value > max) {
                    // Wraps past max back to min: hour 24 becomes 0, and month 13 becomes 1.
                    value = value - max - 1 + min;
                }
                set[value] = true;
            }
        }
        return set;
    }

    private static int number(String text, int min, int max, String[] names, int nameBase,
                              String field) {
        int value;
        try {
            // A number is tried first, then a name, which is matched ignoring case.
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            value = -1;
            if (names != null) {
                for (int k = 0; k < names.length; k++) {
                    if (names[k].equalsIgnoreCase(text)) {
                        value = k + nameBase;
                    }
                }
            }
            if (value < 0) {
                throw new InvalidPatternException("invalid value \"" + text + "\" in \"" + field + "\"");
            }
        }
        // Names are checked against the range too. A number outside the range, such as 60 for
        // minutes, is rejected.
        if (value < min || value > max) {
            throw new InvalidPatternException("value " + value + " out of range in \"" + field + "\"");
        }
        return value;
    }

    /** Matches the values whose entry in the set is true. */
    private static class SetMatcher implements ValueMatcher {
        private final boolean[] set;

        SetMatcher(boolean[] set) {
            this.set = set;
        }

        public boolean matches(int value) {
            // Values outside the array give false rather than throwing.
            return value >= 0 && value < set.length && set[value];
        }
    }
}
