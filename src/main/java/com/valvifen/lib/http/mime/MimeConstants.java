/*
 * Holds one US-ASCII Charset constant, resolved once at class load.
 */
package com.valvifen.lib.http.mime;

import java.nio.charset.Charset;

public final class MimeConstants {

    public final static Charset ASCII = Charset.forName("US-ASCII");
}
