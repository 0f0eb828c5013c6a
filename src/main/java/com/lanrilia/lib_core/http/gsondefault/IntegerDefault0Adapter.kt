/*
 * Gson adapter for Int that reads an empty string or the text "null" as 0 instead of failing, and
 * writes values back as plain JSON primitives.
 */
package com.lanrilia.lib_core.http.gsondefault

import com.blankj.utilcode.util.StringUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type

/**
 * Gson框架默认值处理
 */

internal class IntegerDefault0Adapter : JsonSerializer<Int>, JsonDeserializer<Int> {

    override fun serialize(src: Int?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Int {
        try {
            // Reading asString first lets a quoted "" map to 0; an object or array throws here and
            // is rethrown as a syntax error.
            if (StringUtils.isEmpty(json!!.asString) || json.asString == "null") {
                return 0
            }
        } catch (e: Exception) {
            throw JsonSyntaxException(e)
        }

        try {
            // A quoted "12" parses to 12; text such as "abc", or a value outside Int range,
            // becomes a JsonSyntaxException.
            return json!!.asInt
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }

    }

}
