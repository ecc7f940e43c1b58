/*
 * Converts a MarketWatchBody to and from JSON by hand with Gson's streaming API. Writing emits the
 * three string fields and the coordinates when present; a missing coordinate is written as null
 * only if the writer serializes nulls. Writing then emits an inventory array of room_id/price
 * objects. Reading feeds each recognized key into an ImmutableMarketWatchBody builder and skips
 * unknown keys. It finishes with build(), which throws if market_id, start_date or num_nights
 * never appeared.
 */
package com.rentadex.android.prod.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.rentadex.android.prod.model.MarketWatchInventory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MarketWatchBodyTypeAdapter extends TypeAdapter<RentaDexApiV3.MarketWatchBody> {
  @Override
  public void write(JsonWriter out, RentaDexApiV3.MarketWatchBody value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      writeMarketWatchBody(out, value);
    }
  }

  @Override
  public RentaDexApiV3.MarketWatchBody read(JsonReader in) throws IOException {
    // A JSON null is consumed so the reader moves past it, and it maps to a null body rather than
    // an empty builder that would fail on the missing required fields.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return readMarketWatchBody(in);
  }

  private void writeMarketWatchBody(JsonWriter out, RentaDexApiV3.MarketWatchBody instance) throws IOException {
    out.beginObject();
    out.name("market_id");
    out.value(instance.market_id());
    out.name("start_date");
    out.value(instance.start_date());
    out.name("num_nights");
    out.value(instance.num_nights());
    Double latitudeValue = instance.latitude();
    if (latitudeValue != null) {
      out.name("latitude");
      out.value(latitudeValue);
    } else {
      if (out.getSerializeNulls()) {
        out.name("latitude");
        out.nullValue();
      }
    }
    Double longitudeValue = instance.longitude();
    if (longitudeValue != null) {
      out.name("longitude");
      out.value(longitudeValue);
    } else {
      if (out.getSerializeNulls()) {
        out.name("longitude");
        out.nullValue();
      }
    }
    MarketWatchInventory[] inventoryElements = instance.inventory();
    out.name("inventory");
    out.beginArray();
    // Only room_id and price are written for each inventory element, as a nested object.
    for (MarketWatchInventory e : inventoryElements) {
      out.beginObject();
      out.name("room_id");
      out.value(e.getRoomId());
      out.name("price");
      out.value(e.getPrice());
      out.endObject();
    }
    out.endArray();
    out.endObject();
  }

  private RentaDexApiV3.MarketWatchBody readMarketWatchBody(JsonReader in) throws IOException {
      // build() throws IllegalStateException listing the required keys that were absent. For
      // example, JSON without num_nights fails with [num_nights].
      ImmutableMarketWatchBody.Builder builder = ImmutableMarketWatchBody.builder();
      in.beginObject();
      while (in.hasNext()) {
      eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
  }

  private void eachAttribute(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Switching on the first character narrows the candidates before the full string comparison.
      // Each matched key returns early after its value is read.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("inventory".equals(attributeName)) {
          readInInventory(in, builder);
          return;
        }
        break;
      case 'l':
        if ("latitude".equals(attributeName)) {
          readInLatitude(in, builder);
          return;
        }
        if ("longitude".equals(attributeName)) {
          readInLongitude(in, builder);
          return;
        }
        break;
      case 'm':
        if ("market_id".equals(attributeName)) {
          readInMarket_id(in, builder);
          return;
        }
        break;
      case 'n':
        if ("num_nights".equals(attributeName)) {
          readInNum_nights(in, builder);
          return;
        }
        break;
      case 's':
        if ("start_date".equals(attributeName)) {
          readInStart_date(in, builder);
          return;
        }
        break;
      default:
      }
      // Reached for unknown keys and for names that share a first letter but match no field, such
      // as "location" under 'l'. Skipping the value keeps the reader positioned on the next key.
      in.skipValue();
  }

  private void readInMarket_id(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
    // Gson's nextString also accepts a number token and returns its text; any other token,
    // including null, throws.
    builder.market_id(in.nextString());
  }

  private void readInStart_date(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
    builder.start_date(in.nextString());
  }

  private void readInNum_nights(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
    builder.num_nights(in.nextString());
  }

  private void readInLatitude(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
    JsonToken t = in.peek();
    // A null coordinate is consumed and left unset, so the builder keeps its earlier value, which
    // is null by default.
    if (t == JsonToken.NULL) {
      in.nextNull();
    } else {
      Double value =  in.nextDouble();
      builder.latitude(value);
    }
  }

  private void readInLongitude(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
    JsonToken t = in.peek();
    if (t == JsonToken.NULL) {
      in.nextNull();
    } else {
      Double value =  in.nextDouble();
      builder.longitude(value);
    }
  }

  private void readInInventory(JsonReader in, ImmutableMarketWatchBody.Builder builder) throws IOException {
    List<MarketWatchInventory> elements = new ArrayList<>();
    // Three shapes are accepted: an array of objects, null (which yields an empty inventory
    // array), or a single object, which is wrapped as a one-element array.
    JsonToken t = in.peek();
    if (t == JsonToken.BEGIN_ARRAY) {
      in.beginArray();
      while (in.hasNext()) {
        MarketWatchInventory value = readInMarketWatchInventory(in);
        elements.add(value);
      }
      in.endArray();
    } else if (t == JsonToken.NULL) {
      in.nextNull();
    } else {
      MarketWatchInventory value = readInMarketWatchInventory(in);
      elements.add(value);
    }
    builder.inventory(elements.toArray(new MarketWatchInventory[elements.size()]));
  }

  private MarketWatchInventory readInMarketWatchInventory(JsonReader in) throws IOException {
    in.beginObject();
    // Missing keys keep these defaults. For example, {"price": 12.5} produces an inventory entry
    // with a null room id and price 12.5, and unknown keys are skipped.
    String roomId = null;
    double price = 0;

    while (in.hasNext()) {
      switch (in.nextName()) {
        case "room_id":
          roomId = in.nextString();
          break;
        case "price":
          price = in.nextDouble();
          break;
        default:
          in.skipValue();
          break;
      }
    }

    in.endObject();

    return new MarketWatchInventory(roomId, price);
  }
}
