// Stand-in for GeoTools: a geometry class.
package org.geotools.api.feature.type;

public class GeometryType {
    private final Class<?> binding;

    public GeometryType(Class<?> binding) { this.binding = binding; }

    public Class<?> getBinding() { return binding; }
}
