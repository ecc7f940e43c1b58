/*
 * Converts ErrorResponse to and from JSON for Gson, and an inner adapter does the same for
 * ErrorDetails alone. Both adapters turn a JSON null into a null result and a null object into a
 * JSON null, and hand everything else to private top-level functions. The metadata map is
 * delegated to Gson's own Map adapter, fetched once at construction. The strings and the nested
 * details are handled field by field.
 */
package com.rentadex.android.prod.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

open class ErrorTypeAdapter(gson: Gson) : TypeAdapter<ErrorResponse>() {

	/**
	 * Taken from the Gson instance passed in, so metadata values follow that instance's rules for
	 * maps and arbitrary objects.
	 */
	@JvmField
	val mErrorMetaDataTypeAdapter: TypeAdapter<Map<String, Any>> =
		gson.getAdapter(object : TypeToken<Map<String, Any>>() {})

	override fun read(reader: JsonReader): ErrorResponse? {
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

// JSON names are the ErrorResponse property names; unknown names are skipped.
private fun readErrorResponse(reader: JsonReader, metaDataAdapter: TypeAdapter<Map<String, Any>>): ErrorResponse {
	var error: String? = null
	var errorClass: String? = null
	var code: String? = null
	var errorDetails: ErrorDetails? = null
	var errorMetaData: HashMap<String, Any>? = null
	reader.beginObject()
	while (reader.hasNext()) {
		val name = reader.nextName()
		// A JSON null leaves the variable as it was, so {"code":"E1","code":null} still yields
		// code E1; a later non-null duplicate overwrites it.
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull()
			continue
		}
		// nextString also accepts numbers, so "code": 500 becomes "500", but an object or array
		// under a string name makes the reader throw.
		when (name) {
			"error" -> error = reader.nextString()
			"errorClass" -> errorClass = reader.nextString()
			"code" -> code = reader.nextString()
			"error_details" -> errorDetails = readErrorDetails(reader)
			"error_metadata" -> errorMetaData = metaDataAdapter.read(reader)?.let { HashMap(it) }
			else -> reader.skipValue()
		}
	}
	reader.endObject()
	// Names that never appeared stay null, so {} gives an ErrorResponse with every field null.
	return ErrorResponse(error, errorClass, code, errorDetails, errorMetaData)
}

/**
 * Always writes all five names in this order. Null strings go through JsonWriter.value, which
 * emits a null, and whether nulls reach the output depends on the writer's serializeNulls setting.
 */
private fun writeErrorResponse(writer: JsonWriter, errorResponse: ErrorResponse, metaDataAdapter: TypeAdapter<Map<String, Any>>) {
	writer.beginObject()
	writer.name("error").value(errorResponse.error)
	writer.name("errorClass").value(errorResponse.errorClass)
	writer.name("code").value(errorResponse.code)
	writer.name("error_details")
	val errorDetails = errorResponse.error_details
	if (errorDetails == null) writer.nullValue() else writeErrorDetails(writer, errorDetails)
	writer.name("error_metadata")
	metaDataAdapter.write(writer, errorResponse.error_metadata)
	writer.endObject()
}

// JSON names are the ErrorDetails property names; unknown names are skipped.
private fun readErrorDetails(reader: JsonReader): ErrorDetails {
	// Collects only the known names into a map and builds ErrorDetails afterwards, so the field
	// order in the JSON does not matter and missing names come out null.
	val values = HashMap<String, String>()
	reader.beginObject()
	while (reader.hasNext()) {
		val name = reader.nextName()
		// As in readErrorResponse, a null keeps any earlier value for the same name.
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull()
		} else if (name in ERROR_DETAILS_NAMES) {
			values[name] = reader.nextString()
		} else {
			reader.skipValue()
		}
	}
	reader.endObject()
	// Arguments follow the ErrorDetails constructor order; reordering them would put values in the
	// wrong fields.
	return ErrorDetails(
		values["error_code"],
		values["error_title"],
		values["error_message"],
		values["no_button_text"],
		values["no_error_action"],
		values["yes_button_text"],
		values["yes_error_action"],
		values["error_button_text"],
		values["recommended_error_action"]
	)
}

/**
 * Writes the same nine names that readErrorDetails accepts, so a written object reads back with
 * equal fields.
 */
private fun writeErrorDetails(writer: JsonWriter, errorDetails: ErrorDetails) {
	writer.beginObject()
	writer.name("error_code").value(errorDetails.error_code)
	writer.name("error_title").value(errorDetails.error_title)
	writer.name("error_message").value(errorDetails.error_message)
	writer.name("no_button_text").value(errorDetails.no_button_text)
	writer.name("no_error_action").value(errorDetails.no_error_action)
	writer.name("yes_button_text").value(errorDetails.yes_button_text)
	writer.name("yes_error_action").value(errorDetails.yes_error_action)
	writer.name("error_button_text").value(errorDetails.error_button_text)
	writer.name("recommended_error_action").value(errorDetails.recommended_error_action)
	writer.endObject()
}

/**
 * Must list exactly the names looked up when ErrorDetails is built; a name left out here would be
 * skipped on read.
 */
private val ERROR_DETAILS_NAMES = setOf(
	"error_code", "error_title", "error_message", "no_button_text", "no_error_action",
	"yes_button_text", "yes_error_action", "error_button_text", "recommended_error_action"
)
