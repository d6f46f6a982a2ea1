/*
 * Wraps an org.json object so callers get unchecked errors: each accessor calls the platform
 * method and rethrows any JSONException as a RuntimeException. get passes every value through
 * wrap, which is why getJSONObject and getJSONArray can simply cast its result; JSONArray uses the
 * same wrap for its elements.
 */
package com.fenrenor.drawart.library.json;

import java.util.Iterator;

/**
 * A JSON object read from text, parsed by the platform's org.json. Errors are thrown unchecked;
 * nested objects and arrays are handed out as this package's types.
 */
public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public Object get(String key) {
        try {
            return wrap(json.get(key));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public float getFloat(String key) {
        try {
            return (float) json.getDouble(key);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject getJSONObject(String key) {
        // A key that holds something other than an object makes this cast throw
        // ClassCastException, not the wrapped JSONException.
        return (JSONObject) get(key);
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) get(key);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    /**
     * Package-private so JSONArray can share it; strings, numbers, booleans and any other values
     * come back unchanged.
     */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }
}
