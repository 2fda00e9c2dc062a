// Stand-in for GeoTools: a feature source.
package org.geotools.api.data;

import java.io.IOException;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.data.simple.SimpleFeatureCollection;

public class SimpleFeatureSource {
    private final SimpleFeatureCollection c;

    public SimpleFeatureSource(SimpleFeatureCollection c) { this.c = c; }

    public SimpleFeatureType getSchema() { return c.getSchema(); }

    public String getName() { return getSchema().getTypeName(); }

    /**
     * GeoTools returns a Name here.
     */
    public SimpleFeatureCollection getFeatures() throws IOException { return c; }
}
