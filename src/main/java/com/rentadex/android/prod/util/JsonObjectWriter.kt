package com.rentadex.android.prod.util

import com.google.gson.stream.JsonWriter

class JsonObjectWriter(val out: JsonWriter) {

    /**
     * Writes a value of any type under the given name; unknown types are written via toString()
     *
     * @param value The object to write
     * @param key The name of the property, in the JSON structure
     */
    fun writeAnything(value: Any?, key: String) {
        out.run {
            // With serializeNulls off, a null writes nothing, not even the name.
            if (value == null && !serializeNulls) return
            name(key)

            if (value != null) {
                // Int is widened to Long for value(long), and the specific checks precede Number
                // so Float, Short and others take the generic branch.
                when (value) {
                    is String -> value(value)
                    is Boolean -> value(value)
                    is Double -> value(value)
                    is Int -> value(value.toLong())
                    is Long -> value(value)
                    is Number -> value(value)
                    else -> value(value.toString())
                }
            }
            else nullValue()
        }
    }
}
