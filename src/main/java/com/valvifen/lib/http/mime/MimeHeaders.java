/*
 * Stores MIME headers in insertion order and also indexes them by lowercased name, so lookups
 * ignore case while iteration keeps the order they were added. addHeader fills both collections
 * together, and they never shrink.
 */
package com.valvifen.lib.http.mime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MimeHeaders implements Iterable<MimeHeader>{

    private final List<MimeHeader> headers;
    private final Map<String, List<MimeHeader>> headersByName;


    public MimeHeaders() {
        this.headers = new LinkedList<MimeHeader>();
        this.headersByName = new HashMap<String, List<MimeHeader>>();
    }

    public void addHeader(final MimeHeader header) {
        if (header == null) return;
        // Locale.US keeps lowercasing stable under locales such as Turkish; "Content-Type" and
        // "content-type" map to the same key.
        String key = header.getName()
                .toLowerCase(Locale.US);
        List<MimeHeader> values = headersByName.get(key);
        if (values == null) {
            values = new LinkedList<MimeHeader>();
            headersByName.put(key, values);
        }
        values.add(header);
        headers.add(header);
    }

    public MimeHeader getFirstHeader(final String name) {
        if (name == null) {
            return null;
        }
        String key = name.toLowerCase(Locale.US);
        List<MimeHeader> list = headersByName.get(key);
        // Returns the earliest added header with that name, or null if none exists.
        return list != null && !list.isEmpty()?list.get(0):null;
    }

    @Override
    public Iterator<MimeHeader> iterator() {
        // This is a read-only view, so calling remove on the iterator throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(this.headers)
                .iterator();
    }

    @Override
    public String toString() {
        return this.headers.toString();
    }

}
