package com.valvifen.lib.http.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A text part of a multipart body, in the given charset.
 */
public class StringBody extends org.apache.http.entity.mime.content.StringBody {

    /**
     * The exception comes from the httpmime constructor this passes to.
     */
    public StringBody(final String text, final Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
