/*
 * Gson adapter that reads Boolean fields leniently from JSON booleans, strings or numbers, and
 * writes them back as a plain JSON boolean or null.
 */
package com.quavatra.diary.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Boolean值类型适配器
 */

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        // Strings go through Boolean.parseBoolean, so only "true" in any letter case gives true,
        // and "1" or "yes" give false. For numbers, 1 is true and any other integer is false.
        switch (jsonToken) {
            case BOOLEAN:
                return in.nextBoolean();
            case STRING:
                return Boolean.parseBoolean(in.nextString());
            case NUMBER:
                return in.nextInt() == 1;
            case NULL:
                in.nextNull();
                break;
            // JSON null, arrays and objects are consumed whole so the reader stays on the next
            // value, and all of them read as null.
            default:
                in.skipValue();
                break;
        }
        return null;
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }
}
