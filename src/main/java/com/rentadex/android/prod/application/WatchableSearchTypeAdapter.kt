/*
 * Converts WatchableSearch to and from JSON with Gson's streaming reader and writer. Reading
 * starts from a placeholder search whose dates are the current day and time. It then copies in
 * each recognized, non-null field, so a key that is missing or null keeps the placeholder value.
 * Writing emits the fields under snake_case keys and prints all three dates with the shared ISO
 * basic formatter. The preset is handed to writePreset on the way out and to readPreset on the way
 * in.
 */
package com.rentadex.android.prod.application

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.rentadex.android.prod.model.readPreset
import com.rentadex.android.prod.model.writePreset
import com.rentadex.android.prod.util.readObject
import com.rentadex.android.prod.util.writeObject
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

class WatchableSearchTypeAdapter : TypeAdapter<WatchableSearch>() {

  /**
   * A JSON null is consumed with nextNull before returning null, so the stream stays positioned
   * for the caller.
   */
  override fun read(reader: JsonReader): WatchableSearch? {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull()
      return null
    }
    // A var that is captured and reassigned inside the readObject lambda cannot be smart-cast,
    // which is why the copies below use search!!.
    var search: WatchableSearch? = null
    reader.readObject {
      // The inner loop drains every name, so this body runs at most once. An empty object never
      // enters it, and read then returns null.
      while (reader.hasNext()) {
        // Placeholder that each matched key below updates by one field through copy. Fields with
        // no key keep these values.
        search = WatchableSearch(
          "",
          "",
          "",
          "",
          LocalDate.now(),
          LocalDate.now(),
          DateTime.now()
        )
        while (reader.hasNext()) {
          when (val name = reader.nextName()) {
            "check_in" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val stringCheckIn = reader.nextString()
                // The string must match the basic ISO date-time pattern yyyyMMdd'T'HHmmss.SSSZ,
                // which is what write produces from the start of the day. Only the date part is
                // kept, and a malformed string makes parse throw.
                val checkIn = LocalDate.parse(stringCheckIn, dateFormatter)
                search = search!!.copy(checkIn = checkIn)
              }
            }
            "check_out" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val stringCheckOut = reader.nextString()
                val checkOut = LocalDate.parse(stringCheckOut, dateFormatter)
                search = search!!.copy(checkOut = checkOut)
              }
            }
            "expires_at" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val stringExpiredAt = reader.nextString()
                // This uses the same formatter that write prints with, so the instant, down to
                // milliseconds, comes back from what was written.
                val expiresAt = DateTime.parse(stringExpiredAt, dateFormatter)
                search = search!!.copy(expiresAt = expiresAt)
              }
            }
            "name" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val name = reader.nextString()
                search = search!!.copy(name = name)
              }
            }
            "preset" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                // Reading the nested preset value is left to readPreset. An explicit null is
                // consumed above and leaves the preset as constructed.
                search = search!!.copy(preset = readPreset(reader))
              }
            }
            "place_source" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val placeSource = reader.nextString()
                search = search!!.copy(placeSource = placeSource)
              }
            }
            "place_id" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val placeId = reader.nextString()
                search = search!!.copy(placeId = placeId)
              }
            }
            "trip_key" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val tripKey = reader.nextString()
                search = search!!.copy(tripKey = tripKey)
              }
            }
            "trip_id" -> {
              if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
              } else {
                val tripId = reader.nextString()
                search = search!!.copy(tripId = tripId)
              }
            }
            // Unknown names have their value skipped
            else -> reader.skipValue()
          }
        }
      }
    }
    return search
  }

  /**
   * A null search becomes a JSON null. Otherwise a single object is written with its keys in the
   * order below.
   */
  override fun write(writer: JsonWriter, value: WatchableSearch?) {
    if (value == null) {
      writer.nullValue()
      return
    }
    writer.writeObject {
      writeAnything(value.name, "name")
      writeAnything(value.tripKey, "trip_key")
      writeAnything(value.placeSource, "place_source")
      writeAnything(value.placeId, "place_id")
      // A local date is widened to the start of the day in the default zone so the date-time
      // formatter can print it. read drops the time part again.
      writeAnything(dateFormatter.print(value.checkIn.toDateTimeAtStartOfDay()), "check_in")
      writeAnything(dateFormatter.print(value.checkOut.toDateTimeAtStartOfDay()), "check_out")
      writeAnything(dateFormatter.print(value.expiresAt), "expires_at")
      writeAnything(value.state, "state")
      val preset = value.preset
      // A null preset is left out entirely unless the writer serializes nulls, in which case an
      // explicit null is written. read treats both cases the same way.
      if (preset != null) {
        writer.name("preset")
        writePreset(writer, preset)
      } else if (writer.serializeNulls) {
        writer.name("preset")
        writer.nullValue()
      }
      writeAnything(value.tripId, "trip_id")
    }
  }

  companion object {

    @JvmField
    val dateFormatter: DateTimeFormatter = ISODateTimeFormat.basicDateTime()
  }
}
