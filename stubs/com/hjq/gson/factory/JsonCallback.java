// Small working replacement for GsonFactory (com.hjq.gson.factory; not the library's code), written from this project's callers.
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/** Told about every JSON value that did not fit its Java type and was replaced by the default. */
public interface JsonCallback {
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
