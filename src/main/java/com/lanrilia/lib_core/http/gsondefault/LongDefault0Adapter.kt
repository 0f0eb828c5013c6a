/*
 * Gson adapter for Long that reads an empty string or the text "null" as 0L instead of failing,
 * and writes values back as plain JSON primitives.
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
 * kotlin Gson框架默认值处理
 */

internal class LongDefault0Adapter : JsonSerializer<Long>, JsonDeserializer<Long> {

    override fun serialize(src: Long?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long {
        try {
            // Reading asString first lets a quoted "" map to 0L; an object or array throws here
            // and is rethrown as a syntax error.
            if (StringUtils.isEmpty(json!!.asString) || json.asString == "null") {
                return 0L
            }
        } catch (e: Exception) {
            throw JsonSyntaxException(e)
        }

        try {
            // A quoted "42" parses to 42L; text such as "abc", or a value outside Long range,
            // becomes a JsonSyntaxException.
            return json!!.asLong
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }

    }
}
