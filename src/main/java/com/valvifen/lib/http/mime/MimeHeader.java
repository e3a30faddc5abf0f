/*
 * Holds one header's name and value unchanged; toString prints ("Content-Type", "text/plain") as
 * Content-Type: text/plain.
 */
package com.valvifen.lib.http.mime;

/**
 * One MIME header line, name and value.
 */
public class MimeHeader {

    private final String name;
    private final String value;

    public MimeHeader(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.name + ": " + this.value;
    }
}
