// Stand-in for GeoTools: a feature type.
package org.geotools.api.feature.simple;

import java.util.List;
import org.geotools.api.feature.type.GeometryDescriptor;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureType {
    private final String typeName;
    private final List<String> attributeNames;
    private final GeometryDescriptor geom;
    private final CoordinateReferenceSystem crs;

    public SimpleFeatureType(String typeName, List<String> attributeNames, GeometryDescriptor geom,
            CoordinateReferenceSystem crs) {
        this.typeName = typeName;
        this.attributeNames = attributeNames;
        this.geom = geom;
        this.crs = crs;
    }

    public String getTypeName() { return typeName; }

    public List<String> getAttributeNames() { return attributeNames; }

    public GeometryDescriptor getGeometryDescriptor() { return geom; }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() { return crs; }
}
