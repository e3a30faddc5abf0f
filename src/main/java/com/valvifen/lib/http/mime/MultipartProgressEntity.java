/*
 * Reports upload progress of a multipart body by wrapping the output stream passed to writeTo in a
 * CountingOutputStream. Each write forwards the bytes and then calls the listener with the running
 * byte total and the entity's content length. A new counter is made for each writeTo call, so the
 * total restarts at zero.
 */
package com.valvifen.lib.http.mime;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class MultipartProgressEntity extends MultipartEntity {

    private OnMultiProgressListener listener;

    public MultipartProgressEntity(OnMultiProgressListener listener) {
        super();
        this.listener = listener;
    }

    public MultipartProgressEntity(final HttpMultipartMode mode, OnMultiProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public MultipartProgressEntity(final HttpMultipartMode mode, final String boundary, final Charset charset,
            OnMultiProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        super.writeTo(new CountingOutputStream(outputStream, this.listener));
    }

    public class CountingOutputStream extends FilterOutputStream {

        private MultipartProgressEntity owner;
        private OnMultiProgressListener listener;
        private long count;

        public CountingOutputStream(final OutputStream out, OnMultiProgressListener listener) {
            super(out);
            this.owner = MultipartProgressEntity.this;
            this.listener = listener;
            this.count = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Forwards the whole block in one call instead of FilterOutputStream's default
            // byte-by-byte loop; writes of 4096 then 100 bytes report 4096 and then 4196.
            this.out.write(b, off, len);
            this.count += len;
            this.listener.transferred(this.count, owner.getContentLength());
        }

        @Override
        public void write(int b) throws IOException {
            this.out.write(b);
            this.count++;
            // Here the listener is called after every single byte, on the writing thread.
            this.listener.transferred(this.count, owner.getContentLength());
        }

    }

    public interface OnMultiProgressListener {
        void transferred(final long num, final long len);
    }
}
