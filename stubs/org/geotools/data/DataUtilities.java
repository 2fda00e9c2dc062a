// Stand-in for GeoTools: wraps features.
package org.geotools.data;

import java.util.List;
import org.geotools.api.data.SimpleFeatureSource;
import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.data.simple.SimpleFeatureCollection;

public class DataUtilities {
    public static SimpleFeatureCollection collection(List<SimpleFeature> list) {
        return new SimpleFeatureCollection(list.isEmpty() ? null : list.get(0).getFeatureType(), list);
    }

    public static SimpleFeatureSource source(SimpleFeatureCollection c) { return new SimpleFeatureSource(c); }
}
