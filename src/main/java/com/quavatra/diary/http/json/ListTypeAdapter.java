/*
 * Gson deserializer that builds an ArrayList from a JSON array. It hands each element to the
 * context with the list's declared element type, so any registered adapters apply to each element.
 */
package com.quavatra.diary.http.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListTypeAdapter implements JsonDeserializer<List> {

    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // typeOfT must be parameterized, such as List<String>. A raw List cannot be cast and
            // throws ClassCastException.
            Type elementType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            List list = new ArrayList();
            for (int i = 0; i < array.size(); i++) {
                list.add(context.deserialize(array.get(i), elementType));
            }
            return list;
        }
        // Objects, strings and other non-array values yield null rather than an empty list.
        return null;
    }

}
