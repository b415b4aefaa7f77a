/*
 * Gson adapter that reads numeric fields as Double and also accepts numbers sent as strings. The
 * Float, Integer and Long adapters narrow its result.
 */
package com.quavatra.diary.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Number> {
    @Override
    public Number read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                return in.nextDouble();
            // A string such as "2.5" parses to 2.5. An unparsable one such as "abc" yields Integer
            // 0, not null.
            case STRING:
                String s = in.nextString();
                try {
                    return Double.parseDouble(s);
                } catch (NumberFormatException ignored) {
                }
                return 0;
            // Booleans, arrays and objects are skipped whole and also read as 0.
            default:
                in.skipValue();
                return 0;
        }
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
