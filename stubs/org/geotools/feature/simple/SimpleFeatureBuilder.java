// Stand-in for GeoTools: copies or retypes features.
package org.geotools.feature.simple;

import java.util.LinkedHashMap;
import org.geotools.api.feature.simple.*;
import org.locationtech.jts.geom.Geometry;

public class SimpleFeatureBuilder {
    // Callers retype to a type of the same attributes.
    public static SimpleFeature retype(SimpleFeature f, SimpleFeatureType t) {
        return new SimpleFeature(f.getID(), t, (Geometry) f.getDefaultGeometry(),
                new LinkedHashMap<>(f.getAttributes()));
    }

    public static SimpleFeature copy(SimpleFeature f) {
        Geometry g = (Geometry) f.getDefaultGeometry();
        return new SimpleFeature(f.getID(), f.getFeatureType(), g == null ? null : g.copy(),
                new LinkedHashMap<>(f.getAttributes()));
    }
}
