package com.fenrenor.drawart.library.json;

/**
 * A JSON array over the platform's org.json; errors are thrown unchecked.
 */
public class JSONArray {
    private final org.json.JSONArray json;

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public JSONObject getJSONObject(int index) {
        try {
            return (JSONObject) JSONObject.wrap(json.get(index));
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
