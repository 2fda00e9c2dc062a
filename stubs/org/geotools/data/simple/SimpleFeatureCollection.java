// Stand-in for GeoTools: features in memory.
package org.geotools.data.simple;

import java.util.List;
import org.geotools.api.feature.simple.*;

/**
 * An interface in GeoTools; here a class that keeps the given list as is.
 */
public class SimpleFeatureCollection {
    private final SimpleFeatureType schema;
    private final List<SimpleFeature> features;

    public SimpleFeatureCollection(SimpleFeatureType schema, List<SimpleFeature> features) {
        this.schema = schema;
        this.features = features;
    }

    public SimpleFeatureType getSchema() { return schema; }

    public int size() { return features.size(); }

    public SimpleFeatureIterator features() { return new SimpleFeatureIterator(features.iterator()); }
}
