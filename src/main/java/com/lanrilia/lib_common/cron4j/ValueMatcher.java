package com.lanrilia.lib_common.cron4j;

/**
 * Tells whether a value of one field of a scheduling pattern (a second, minute, hour, day of
 * month, month or day of week) is accepted.
 */
public interface ValueMatcher {

    /**
     * The implementations here return false, rather than throw, for values outside the field's
     * range.
     */
    boolean matches(int value);
}
