/*
 * Names the two modes a multipart body can be written in.
 */
package com.valvifen.lib.http.mime;

public enum HttpMultipartMode {
    STRICT, BROWSER_COMPATIBLE
}
