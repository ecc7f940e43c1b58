/*
 * Builds the app's Gson once and hands out that same instance. getGson creates it lazily with
 * double-checked locking on a volatile field. newGsonBuilder holds every registration, and code in
 * the package can take a fresh builder and extend it without touching the cached instance. The
 * date adapters are wrapped with nullSafe, so a JSON null reads and writes as null, and they also
 * read an empty string as null. ErrorResponse is served by a factory, because its adapter needs
 * the finished Gson.
 */
package com.rentadex.android.prod.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.rentadex.android.prod.application.WatchableSearch;
import com.rentadex.android.prod.application.WatchableSearchTypeAdapter;
import com.rentadex.android.prod.model.ErrorDetails;
import com.rentadex.android.prod.model.ErrorResponse;
import com.rentadex.android.prod.model.ErrorTypeAdapter;
import com.rentadex.android.prod.model.PresetTypeAdapter;
import com.rentadex.android.prod.model.Trip;
import com.rentadex.android.prod.search.activity.model.search_results.CitySearchResult;
import com.rentadex.android.prod.search.activity.model.search_results.HotelSearchResult;
import com.rentadex.android.prod.search.activity.model.search_results.SearchResult;
import com.rentadex.android.prod.search.activity.model.search_results.SeparatorSearchResult;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The one Gson of the app: the Joda DateTime and LocalDate fields of the models as ISO-8601
 * strings, and the app's own adapters for error bodies, trip presets, watched searches, market
 * watch bodies and autocomplete results.
 */
public final class GsonHelper {

    /**
     * Volatile, so a thread that sees a non-null value also sees a fully built Gson.
     */
    private static volatile Gson sGson;

    private GsonHelper() {
    }

    public static Gson getGson() {
        // Reading the volatile field once into a local keeps the common path to a single read with
        // no locking.
        Gson gson = sGson;
        if (gson == null) {
            synchronized (GsonHelper.class) {
                // Checked again under the lock, because another thread may have built the Gson
                // while this one waited.
                gson = sGson;
                if (gson == null) {
                    gson = newGsonBuilder().create();
                    sGson = gson;
                }
            }
        }
        return gson;
    }

    /**
     * Returns a new builder on each call, so what a caller adds never reaches the cached Gson.
     */
    static GsonBuilder newGsonBuilder() {
        // MarketWatchBody is registered with registerTypeHierarchyAdapter so that its subclasses
        // use the adapter too; registerTypeAdapter matches only the exact class.
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter().nullSafe())
                .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter().nullSafe())
                .registerTypeAdapter(Trip.Preset.class, new PresetTypeAdapter())
                .registerTypeAdapter(WatchableSearch.class, new WatchableSearchTypeAdapter())
                .registerTypeAdapter(ErrorDetails.class, new ErrorTypeAdapter.ErrorDetailsTypeAdapter())
                .registerTypeHierarchyAdapter(RentaDexApiV3.MarketWatchBody.class, new MarketWatchBodyTypeAdapter())
                .registerTypeAdapter(SearchResult.class, new SearchResultDeserializer())
                .registerTypeAdapterFactory(new ErrorResponseAdapterFactory());
    }

    /**
     * ErrorTypeAdapter needs the Gson it belongs to (for the free-form metadata map).
     */
    private static final class ErrorResponseAdapterFactory implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The raw type must match exactly: for subclasses of ErrorResponse this returns null,
            // which tells Gson the factory declines and that another adapter should be used.
            if (type.getRawType() == ErrorResponse.class) {
                // The double cast is needed because the compiler cannot prove that T is
                // ErrorResponse here.
                return (TypeAdapter<T>) (TypeAdapter<?>) new ErrorTypeAdapter(gson);
            }
            return null;
        }
    }

    /**
     * An autocomplete result (v4/search/autocomplete) is read as the class its "type" names:
     * "city", "hotel", else a separator.
     */
    static final class SearchResultDeserializer implements JsonDeserializer<SearchResult> {
        @Override
        public SearchResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Assumes the element is an object; getAsJsonObject throws IllegalStateException for
            // an array or a primitive.
            JsonElement type = json.getAsJsonObject().get("type");
            // A missing or null "type" becomes the empty name and so goes to the separator branch;
            // {"type":"hotel"} goes to HotelSearchResult.
            String name = type == null || type.isJsonNull() ? "" : type.getAsString();
            switch (name) {
                case "city":
                    // The concrete classes are not registered with this deserializer, which
                    // matches SearchResult exactly, so delegating to them does not recurse back
                    // here.
                    return context.deserialize(json, CitySearchResult.class);
                case "hotel":
                    return context.deserialize(json, HotelSearchResult.class);
                default:
                    return context.deserialize(json, SeparatorSearchResult.class);
            }
        }
    }

    /**
     * Reads any ISO-8601 date-time, keeping the offset it was written with; writes the full form.
     */
    static final class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
        /**
         * withOffsetParsed keeps the offset written in the text, such as +02:00, instead of
         * converting the value to the default zone.
         */
        private static final DateTimeFormatter PARSER = ISODateTimeFormat.dateTimeParser().withOffsetParsed();
        /**
         * Prints the full ISO form, with milliseconds and offset.
         */
        private static final DateTimeFormatter PRINTER = ISODateTimeFormat.dateTime();

        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            out.value(PRINTER.print(value));
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            // A JSON number is taken as epoch milliseconds, since that is what the DateTime long
            // constructor expects.
            if (in.peek() == JsonToken.NUMBER) {
                return new DateTime(in.nextLong());
            }
            String text = in.nextString();
            // Malformed text throws IllegalArgumentException from the Joda parser.
            return text.isEmpty() ? null : PARSER.parseDateTime(text);
        }
    }

    /**
     * yyyy-MM-dd both ways.
     */
    static final class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {
        /**
         * Prints as yyyy-MM-dd.
         */
        private static final DateTimeFormatter FORMAT = ISODateTimeFormat.date();

        @Override
        public void write(JsonWriter out, LocalDate value) throws IOException {
            out.value(FORMAT.print(value));
        }

        @Override
        public LocalDate read(JsonReader in) throws IOException {
            String text = in.nextString();
            // An empty string reads as null; malformed text throws IllegalArgumentException from
            // the Joda parser.
            return text.isEmpty() ? null : ISODateTimeFormat.localDateParser().parseLocalDate(text);
        }
    }
}
