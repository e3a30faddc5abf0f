package com.valvifen.lib.http.mime.content;

import java.io.File;

/**
 * A file part of a multipart body.
 */
public class FileBody extends org.apache.http.entity.mime.content.FileBody {

    /**
     * Content type and file name come from httpmime's defaults for a plain File.
     */
    public FileBody(final File file) {
        super(file);
    }
}
