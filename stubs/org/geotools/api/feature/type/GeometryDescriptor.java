// Stand-in for GeoTools: a geometry attribute.
package org.geotools.api.feature.type;

public class GeometryDescriptor {
    private final String localName;
    private final GeometryType type;

    public GeometryDescriptor(String localName, GeometryType type) {
        this.localName = localName;
        this.type = type;
    }

    public String getLocalName() { return localName; }

    public GeometryType getType() { return type; }
}
