/*
 * Keeps MIME header fields in insertion order while also indexing them by name, ignoring case.
 * Each field lives in both fields and fieldsByName, and every mutator updates both so that lookups
 * by name and ordered iteration stay consistent. A null field or name is ignored, or is answered
 * with null, zero or an empty result.
 */
package com.valvifen.lib.http.mime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Header implements Iterable<MinimalField> {

    private final List<MinimalField> fields;
    /**
     * Keys are names lowercased with Locale.US, so "Content-Type" and "content-type" share one
     * list.
     */
    private final Map<String, List<MinimalField>> fieldsByName;

    public Header() {
        super();
        this.fields = new LinkedList<MinimalField>();
        this.fieldsByName = new HashMap<String, List<MinimalField>>();
    }

    public void addField(final MinimalField field) {
        if (field == null) {
            return;
        }
        String key = field.getName().toLowerCase(Locale.US);
        List<MinimalField> values = this.fieldsByName.get(key);
        if (values == null) {
            values = new LinkedList<MinimalField>();
            this.fieldsByName.put(key, values);
        }
        values.add(field);
        this.fields.add(field);
    }

    public java.util.List<MinimalField> getFields() {
        return new ArrayList<MinimalField>(this.fields);
    }

    public MinimalField getField(final String name) {
        if (name == null) {
            return null;
        }
        String key = name.toLowerCase(Locale.US);
        List<MinimalField> list = this.fieldsByName.get(key);
        if (list != null && !list.isEmpty()) {
            // With several fields of the same name, the one added first wins.
            return list.get(0);
        } else {
            return null;
        }
    }

    public List<MinimalField> getFields(final String name) {
        if (name == null) {
            return null;
        }
        String key = name.toLowerCase(Locale.US);
        List<MinimalField> list = this.fieldsByName.get(key);
        if (list != null && !list.isEmpty()) {
            // Returns a copy, so callers can modify it without touching the header; an unknown
            // name gives an immutable empty list.
            return new ArrayList<MinimalField>(list);
        } else {
            return Collections.emptyList();
        }
    }

    public int removeFields(final String name) {
        if (name == null) {
            return 0;
        }
        String key = name.toLowerCase(Locale.US);
        List<MinimalField> list = this.fieldsByName.remove(key);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // removeAll matches by equals, which MinimalField does not override, so exactly the
        // indexed instances are removed from the ordered list.
        this.fields.removeAll(list);
        return list.size();
    }

    public void setField(final MinimalField field) {
        if (field == null) {
            return;
        }
        String key = field.getName().toLowerCase(Locale.US);
        List<MinimalField> list = this.fieldsByName.get(key);
        if (list == null || list.isEmpty()) {
            addField(field);
            return;
        }
        list.clear();
        list.add(field);
        // Replaces every field of the same name with this one at the position of the first; for
        // [A:1, B:2, a:3], setField(A:9) removes indexes 0 and 2 and inserts at 0, giving [A:9,
        // B:2].
        int firstOccurrence = -1;
        int index = 0;
        for (Iterator<MinimalField> it = this.fields.iterator(); it.hasNext(); index++) {
            MinimalField f = it.next();
            if (f.getName().equalsIgnoreCase(field.getName())) {
                it.remove();
                if (firstOccurrence == -1) {
                    firstOccurrence = index;
                }
            }
        }
        this.fields.add(firstOccurrence, field);
    }

    public Iterator<MinimalField> iterator() {
        // The iterator is read-only; its remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(this.fields).iterator();
    }

    @Override
    public String toString() {
        return this.fields.toString();
    }

}
