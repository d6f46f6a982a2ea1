package com.fenrenor.drawart.library.json;

/**
 * Base of JSONStringer: the text is written to writer, and mode tells how far it has got
 * ('i' before the first value, 'd' once the top-level value is done).
 */
public class JSONWriter {
    protected char mode;
    protected Appendable writer;

    public JSONWriter(Appendable w) {
        this.mode = 'i';
        this.writer = w;
    }
}
