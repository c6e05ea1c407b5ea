/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> entries;

    MetadataBuffer(List<Metadata> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public Metadata get(int index) {
        return entries.get(index);
    }

    @Override
    public Iterator<Metadata> iterator() {
        return entries.iterator();
    }

    /**
     * Nothing to free here; the real buffer releases its data holder.
     */
    public void release() {
    }
}
