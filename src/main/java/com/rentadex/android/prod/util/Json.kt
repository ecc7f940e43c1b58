/*
 * Wraps a block in the begin and end calls for a Gson stream object, so the object is closed in
 * finally even when the block throws.
 */
package com.rentadex.android.prod.util

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

fun JsonReader.readObject(block: () -> Unit) {
    beginObject()
    try {
        block()
    } finally {
        endObject()
    }
}

fun JsonWriter.writeObject(block: JsonObjectWriter.() -> Unit) {
    beginObject()
    try {
        JsonObjectWriter(this).block()
    } finally {
        endObject()
    }
}
