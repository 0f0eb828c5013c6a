package com.lanrilia.lib_common.cron4j;

/**
 * An exception indicating that some pattern is not valid.
 */
public class InvalidPatternException extends RuntimeException {

    /**
     * Fixed so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for InvalidPatternException.
     */
    InvalidPatternException () {
    }

    /**
     * Constructor for InvalidPatternException.
     * 
     * @param message
     *            The detail message.
     */
    InvalidPatternException (String message) {
        // The constructors are package-private, so only cron4j classes create this exception.
        super(message);
    }

}
