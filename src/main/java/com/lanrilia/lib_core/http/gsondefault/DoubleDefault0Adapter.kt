/*
 * Gson adapter for Double that reads an empty string or the text "null" as 0.0 instead of failing,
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
 * Kotlin Gson框架默认值处理
 */

internal class DoubleDefault0Adapter : JsonSerializer<Double>, JsonDeserializer<Double> {

    override fun serialize(src: Double?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src)
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double {
        try {
            // Reading asString first lets a quoted "" map to 0.0; an object or array throws here
            // and is rethrown as a syntax error.
            if (StringUtils.isEmpty(json!!.asString) || json.asString == "null") {
                return 0.0
            }
        } catch (e: Exception) {
            throw JsonSyntaxException(e)
        }

        try {
            // A numeric string such as "2.5" parses to 2.5; text such as "abc" becomes a
            // JsonSyntaxException.
            return json!!.asDouble
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }

    }
}
