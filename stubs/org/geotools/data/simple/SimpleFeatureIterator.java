// Stand-in for GeoTools: a feature iterator.
package org.geotools.data.simple;

import java.util.Iterator;
import org.geotools.api.feature.simple.SimpleFeature;

public class SimpleFeatureIterator implements AutoCloseable {
    private final Iterator<SimpleFeature> it;

    SimpleFeatureIterator(Iterator<SimpleFeature> it) { this.it = it; }

    public boolean hasNext() { return it.hasNext(); }

    public SimpleFeature next() { return it.next(); }

    /**
     * Does nothing here, whereas GeoTools iterators may release resources.
     */
    @Override
    public void close() { }
}
