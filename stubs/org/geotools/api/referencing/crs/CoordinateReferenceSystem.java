// Stand-in for GeoTools: a CRS.
package org.geotools.api.referencing.crs;

import org.geotools.referencing.CRS;

public class CoordinateReferenceSystem {
    public final String name;
    public final Integer epsg;
    public final CRS.AxisOrder axisOrder;

    public CoordinateReferenceSystem(String name, Integer epsg, CRS.AxisOrder order) {
        this.name = name;
        this.epsg = epsg;
        this.axisOrder = order;
    }
}
