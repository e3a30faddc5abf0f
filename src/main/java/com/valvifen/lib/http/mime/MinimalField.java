/*
 * Immutable name and body pair for one header field, printed as "name: body"; only code in the
 * same package can create one.
 */
package com.valvifen.lib.http.mime;

public class MinimalField {

    private final String name;
    private final String body;

    MinimalField(final String name, final String body) {
        super();
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return this.name;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return this.name + ": " + this.body;
    }

}
