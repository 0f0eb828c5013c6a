// Small working replacement for XUpdate (not the library's code), written from this project's calls.
package com.xuexiang.xupdate.entity;

/**
 * Not a Throwable here, unlike XUpdate's UpdateError.
 */
public class UpdateError {
    private final int code;
    private final String message;

    public UpdateError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return message;
    }
}
