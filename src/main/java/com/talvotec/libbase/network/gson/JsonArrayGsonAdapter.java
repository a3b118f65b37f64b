/*
 * Gson adapter that reads JSON arrays leniently and writes them as text. On reading, a value whose
 * string form is empty or "null" becomes an empty array, and anything else must already be an
 * array. On writing, the array is stored as a JSON string holding its own text.
 */
package com.talvotec.libbase.network.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonArrayGsonAdapter implements JsonSerializer<JsonArray>, JsonDeserializer<JsonArray> {


    @Override
    public JsonArray deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        // Objects, and arrays with other than one element, throw from getAsString; the empty catch
        // lets them fall through to the array conversion below.
        try {
            if (jsonElement.getAsString().equals("") || jsonElement.getAsString().equals("null")) {
                return new JsonArray();
            }
        } catch (Exception ex) {

        }
        try {

            return jsonElement.getAsJsonArray();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }


    @Override
    public JsonElement serialize(JsonArray jsonArray, Type type, JsonSerializationContext jsonSerializationContext) {
        // For example, the array [1,2] is written as the string "[1,2]".
        return new JsonPrimitive(jsonArray.toString());
    }
}
