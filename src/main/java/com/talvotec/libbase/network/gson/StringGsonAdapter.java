/*
 * Gson adapter for strings that reads an empty value or the literal text "null" as an empty
 * string, and writes strings back as plain JSON string primitives.
 */
package com.talvotec.libbase.network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 *    忽略字符串内的null
 */
public class StringGsonAdapter  implements JsonSerializer<String>, JsonDeserializer<String> {


    @Override
    public String deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        if("".equals(jsonElement.getAsString())||"null".equals(jsonElement.getAsString())){
            return "";
        }
        // Non-string primitives are read through their string form, so the number 12 yields "12".
        return  jsonElement.getAsString();
    }


    @Override
    public JsonElement serialize(String jsonArray, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(jsonArray);
    }
}
