// Stand-in for GeoTools: a CRS.
package org.geotools.api.referencing.crs;

import org.geotools.referencing.CRS;

/**
 * An interface in GeoTools; here just two fields.
 */
public class CoordinateReferenceSystem {
    public final Integer epsg;
    public final CRS.AxisOrder axisOrder;

    public CoordinateReferenceSystem(Integer epsg, CRS.AxisOrder order) {
        this.epsg = epsg;
        this.axisOrder = order;
    }
}
