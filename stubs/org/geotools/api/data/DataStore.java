// Stand-in for GeoTools: base of the stores.
package org.geotools.api.data;

import java.io.IOException;

public class DataStore {
    /**
     * Always empty here; a real store lists its types.
     */
    public String[] getTypeNames() throws IOException { return new String[0]; }

    public SimpleFeatureSource getFeatureSource(String typeName) throws IOException { return null; }
}
