package com.fenrenor.drawart.library.json;

import java.io.StringWriter;

/**
 * A JSONStringer is a JSONWriter for producing JSON text.
 * The internal string writer is used to write a JSON text
 */
public class JSONStringer extends JSONWriter {
    /**
     * Make a fresh JSONWriter. It can be used to build one JSON text.
     */
    public JSONStringer() {
        // The writer is a StringWriter, so toString() can return the text built so far.
        super(new StringWriter());
    }

    /**
     * Return the JSON text. This method is used to obtain the product of the
     * JSONStringer instance. It will return <code>null</code> if there was a
     * problem in the construction of the JSON text (such as the calls to
     * {@code array} were not properly balanced with calls to
     * {@code endArray}).
     *
     * @return The JSON text.
     */
    @Override
    public String toString() {
        // Mode 'd' means the top-level value is complete; any other mode means arrays or objects
        // are still open, so null is returned.
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
