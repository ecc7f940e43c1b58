package com.rentadex.android.prod.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson adapter for ErrorResponse. A JSON null maps to a null response in both directions.
 */
open class ErrorTypeAdapter(gson: Gson) : TypeAdapter<ErrorResponse>() {

	/**
	 * The adapter for the free-form metadata map is resolved from Gson once, at construction, and
	 * reused for every read and write.
	 */
	@JvmField
	val mErrorMetaDataTypeAdapter: TypeAdapter<Map<String, Any>> =
		gson.getAdapter(object : TypeToken<Map<String, Any>>() {})

	override fun read(reader: JsonReader): ErrorResponse? {
		// The null token is consumed so the reader moves past it before null is returned.
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull()
			return null
		}

		return readErrorResponse(reader, this.mErrorMetaDataTypeAdapter)
	}

	override fun write(writer: JsonWriter, errorResponse: ErrorResponse?) {
		if (errorResponse == null) {
			writer.nullValue()
			return
		}

		writeErrorResponse(
			writer,
			errorResponse,
			this.mErrorMetaDataTypeAdapter
		)
	}

	/**
	 * Type adapter for ErrorDetails.
	 */
	open class ErrorDetailsTypeAdapter : TypeAdapter<ErrorDetails>() {

		/**
		 * Same null handling as the outer adapter. Unlike the outer adapter, this one needs no
		 * Gson instance.
		 */
		override fun read(reader: JsonReader): ErrorDetails? {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()
				return null
			}

			return readErrorDetails(reader)
		}

		override fun write(writer: JsonWriter, errorDetails: ErrorDetails?) {
			if (errorDetails == null) {
				writer.nullValue()
				return
			}

			writeErrorDetails(writer, errorDetails)
		}
	}
}
