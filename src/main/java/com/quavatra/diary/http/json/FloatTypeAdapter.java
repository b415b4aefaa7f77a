/*
 * Reuses the Double adapter's lenient parsing and narrows the result to Float, passing JSON null
 * through unchanged.
 */
package com.quavatra.diary.http.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class FloatTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader in) throws IOException {
        Number aDouble = super.read(in);
        if (aDouble != null) {
            return aDouble.floatValue();
        }
        return null;
    }
}
