// Small working replacement for OkGo (com.lzy.okgo; not the library's code), written from this project's callers.
package com.lzy.okgo.model;

/** Outcome of a request: a body or an exception. */
public final class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
