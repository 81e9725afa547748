/*
 * A Gson adapter for Boolean fields that accepts JSON booleans, numbers and strings. A number is
 * true unless it is 0, so 2 reads as true. A string is true only for "true" in any letter case or
 * exactly "1", so "yes" and " 1" read as false. JSON null stays null.
 */
package app.common;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads true/false, 1/0 and the strings "true"/"1" as booleans.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        // Writes a real JSON boolean, so values read as 1 or "1" go back out as true.
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextInt() != 0;
            case NULL:
                in.nextNull();
                return null;
            default:
                String text = in.nextString();
                return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
    }
}
