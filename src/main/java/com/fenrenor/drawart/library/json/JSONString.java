package com.fenrenor.drawart.library.json;

/**
 * The <code>JSONString</code> interface allows a {@code toJSONString()}
 * method so that a class can change the behavior of
 * {@code JSONObject.toString()}, {@code JSONArray.toString()},
 * and {@code JSONWriter.value(Object)}.
 * <p>
 * In order for the bean indexer mechanism to take its effect,
 * all implementing classes are also required to ship with
 * a default constructor.
 * </p>
 * The {@code toJSONString} method will be used instead of the
 * default behavior of using the Object's {@code toString()} method
 * and quoting the result.
 */
public interface JSONString {
    /**
     * The <code>toJSONString()</code> method allows a class to produce its own JSON
     * serialization.
     * <p>
     * In order for the bean indexer mechanism to take its effect,
     * all implementing classes are also required to ship with
     * a default constructor.
     * </p>
     *
     * @return A strictly syntactically correct JSON text.
     */
    String toJSONString();
}
