/*
 * Gson adapter for Trip.Preset that handles JSON null itself and hands every non-null value to
 * writePreset or readPreset.
 */
package com.rentadex.android.prod.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PresetTypeAdapter : TypeAdapter<Trip.Preset>() {

    override fun write(writer: JsonWriter, preset: Trip.Preset?) {
        preset?.let { writePreset(writer, it) } ?: writer.nullValue()
    }

    override fun read(reader: JsonReader): Trip.Preset? {
        // peek does not consume the token, so a null must be taken with nextNull before returning.
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            readPreset(reader)
        }
    }
}
