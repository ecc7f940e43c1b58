/*
 * Models a trip with an optional preset and lets it travel between Android components as a
 * Parcelable. writeToParcel and the CREATOR read the fields back in the same fixed order, so the
 * two must change together. The preset is also read from and written to JSON through readPreset
 * and writePreset. getTrips requests the trip list from the v4 API asynchronously and stores a
 * successful result in the session.
 */
package com.rentadex.android.prod.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.util.readObject
import com.rentadex.android.prod.util.writeObject

@SuppressLint("ParcelCreator")
data class Trip(
    val id: String,
    val name: String,
    val place_type: String,
    val place_id: String,
    val trip_key: String,
    val start_date: String,
    val num_nights: Int,
    val state: String,
    val expires_at: String,
    val preset: Preset?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(place_type)
        out.writeString(place_id)
        out.writeString(trip_key)
        out.writeString(start_date)
        out.writeInt(num_nights)
        out.writeString(state)
        out.writeString(expires_at)
        // A 0/1 marker comes before the preset so createFromParcel knows whether one follows; a
        // missing preset writes only the 0.
        if (preset == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            preset.writeToParcel(out, flags)
        }
    }

    data class Preset(val label: String, val value: String) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(label)
            out.writeString(value)
        }

        companion object CREATOR : Creator<Preset> {
            override fun createFromParcel(parcel: Parcel): Preset {
                // Reads label then value, the order writeToParcel wrote them in; both are non-null
                // Strings, so the !! holds for data this class wrote.
                return Preset(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Preset?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Creator<Trip> {
        override fun createFromParcel(parcel: Parcel): Trip {
            // Arguments are read in exactly the order writeToParcel wrote them, so the ninth read
            // is expires_at. After it, a marker int of 0 gives a null preset; any other value
            // makes Preset read its two strings.
            return Trip(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Preset.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Trip?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Passes the application's own api client and session to the top-level getTrips.
 */
fun RentaDexApplication.getTrips() {
    getTrips(this.api, this.session)
}

fun readPreset(`in`: JsonReader): Trip.Preset? {
    // Stays null unless the readObject block runs and assigns it.
    var result: Trip.Preset? = null
    `in`.readObject {
        // Starts from empty strings, so a key that is absent or JSON null keeps "":
        // {"label":"Family","value":null} yields Preset("Family", ""). Keys other than label and
        // value are skipped.
        var preset: Trip.Preset = Trip.Preset("", "")
        while (`in`.hasNext()) {
            when (`in`.nextName()) {
                "label" -> {
                    if (`in`.peek() == JsonToken.NULL) {
                        `in`.nextNull()
                    } else {
                        preset = preset.copy(label = `in`.nextString())
                    }
                }
                "value" -> {
                    if (`in`.peek() == JsonToken.NULL) {
                        `in`.nextNull()
                    } else {
                        preset = preset.copy(value = `in`.nextString())
                    }
                }
                else -> `in`.skipValue()
            }
        }
        result = preset
    }
    return result
}

/**
 * Writes label and then value as fields of one object, the shape that readPreset expects.
 */
fun writePreset(out: JsonWriter, instance: Trip.Preset) = out.writeObject {
    val preset = instance
    writeAnything(preset.label, "label")
    writeAnything(preset.value, "value")
}


fun getTrips(api: RentaDexClient, session: Session) {
    // On success the session's trips are replaced with the returned list; on error nothing changes
    // and the old trips stay.
    val callback = object : OperationCallback<List<Trip>>() {
        override fun onCallCompleted(trips: List<Trip>) {
            session.setTrips(trips)
        }

        override fun onErrorOccurred(error: RentaDexException) {
            // Errors are ignored.
        }
    }

    // enqueue runs the call in the background, so this returns before any trips arrive and the
    // session is updated later.
    api.v4Api.getTrips().enqueue(DefaultCallback(api, callback))
}
