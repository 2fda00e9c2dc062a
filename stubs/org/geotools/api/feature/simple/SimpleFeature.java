// Stand-in for GeoTools: a feature.
package org.geotools.api.feature.simple;

import java.util.Map;
import org.locationtech.jts.geom.Geometry;

public class SimpleFeature {
    private final String id;
    private final SimpleFeatureType type;
    private Geometry geometry;
    private final Map<String, Object> attributes;

    public SimpleFeature(String id, SimpleFeatureType type, Geometry geometry, Map<String, Object> attributes) {
        this.id = id;
        this.type = type;
        this.geometry = geometry;
        this.attributes = attributes;
    }

    public String getID() { return id; }

    public SimpleFeatureType getFeatureType() { return type; }

    public Object getDefaultGeometry() { return geometry; }

    public void setDefaultGeometry(Object geometry) { this.geometry = (Geometry) geometry; }

    public Object getAttribute(String name) { return attributes.get(name); }

    /**
     * A map by name here, while GeoTools returns a List in schema order.
     */
    public Map<String, Object> getAttributes() { return attributes; }
}
