/*
 * Multipart form bodies from httpmime, with this library's mode mapped onto httpmime's own.
 */
package com.valvifen.lib.http.mime;

import java.nio.charset.Charset;

/**
 * A multipart/form-data body, built by httpmime in the mode this library names.
 */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    /**
     * The mode is left to httpmime's default.
     */
    public MultipartEntity() {
        super();
    }

    public MultipartEntity(final HttpMultipartMode mode) {
        super(toHttpMime(mode));
    }

    public MultipartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset) {
        super(toHttpMime(mode), boundary, charset);
    }

    /**
     * Only BROWSER_COMPATIBLE maps to its httpmime counterpart; any other value, null included,
     * becomes STRICT.
     */
    private static org.apache.http.entity.mime.HttpMultipartMode toHttpMime(HttpMultipartMode mode) {
        return mode == HttpMultipartMode.BROWSER_COMPATIBLE
                ? org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE
                : org.apache.http.entity.mime.HttpMultipartMode.STRICT;
    }
}
