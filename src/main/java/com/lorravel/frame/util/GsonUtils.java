/*
 * Builds Gson instances that read and write booleans as the numbers 1 and 0, and provides
 * shortcuts to parse JSON text or a FileEntry into a given class. Every call to fromJson builds a
 * new Gson through createGson, so the boolean adapter always applies. fromJsonFile catches any
 * read or parse error, logs it with the entry's name and returns null.
 */
package com.lorravel.frame.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.lorravel.frame.util.FileUtils.FileEntry;

/**
 * Json操作相关工具类
 */
public class GsonUtils {
    
    /**
     * Registers the adapter for both the boxed and the primitive boolean types so fields of either
     * kind use it.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, new BooleanAdapter());
        builder.registerTypeAdapter(boolean.class, new BooleanAdapter());
        
        return builder.create();
    }
    
    /**
     * A JsonSyntaxException is passed on to the caller, unlike fromJsonFile, which catches it.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        return createGson().fromJson(json, clazz);
    }
    
    /**
     * Returns null when the file cannot be read or parsed; the failure is logged with the file
     * name.
     */
    public static <T> T fromJsonFile(FileEntry fileEntry, Class<T> clazz) {
        T result = null;
        try {
            String json = fileEntry.read();
            result = fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.log(LogUtils.ERROR, "Parse gson data from "
                + fileEntry.name + " failed. Exception: " + e);
        }
        return result;
    }
    
    public static class BooleanAdapter implements JsonDeserializer<Boolean>,
            JsonSerializer<Boolean> {
        
        @Override
        public Boolean deserialize(JsonElement json, 
                java.lang.reflect.Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            
            return fromJsonElement(json, typeOfT, context);
        }
        
        @Override
        public JsonElement serialize(Boolean src, java.lang.reflect.Type typeOfSrc, 
                JsonSerializationContext context) {
            
            return toJsonPrimitive(src, typeOfSrc, context);
        }
        
        public JsonElement toJsonPrimitive(Boolean src, 
                java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) { 
            // true is written as the number 1 and false as 0.
            return new JsonPrimitive(src ? 1 : 0);
        }
        
        public Boolean fromJsonElement(JsonElement json, 
                java.lang.reflect.Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
            Boolean b;
            try {
                // Any number other than 1 reads as false, so 2 or 0 both give false.
                b = (json.getAsInt() == 1);
            } catch (Exception e) {
                // Values that are not numbers, such as JSON true or the string "false", fall back
                // to Gson's own boolean conversion.
                b = json.getAsBoolean();
            }
            return b;
        }
        
    }

}
