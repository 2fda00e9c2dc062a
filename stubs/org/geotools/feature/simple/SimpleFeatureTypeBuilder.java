// Stand-in for GeoTools: retypes a feature type.
package org.geotools.feature.simple;

import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureTypeBuilder {
    public static SimpleFeatureType retype(SimpleFeatureType t, CoordinateReferenceSystem crs) {
        return new SimpleFeatureType(t.getTypeName(), t.getAttributeNames(), t.getGeometryDescriptor(), crs);
    }
}
