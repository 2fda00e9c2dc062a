// Stand-in for GeoTools: an envelope (CRS not kept).
package org.geotools.geometry.jts;

import org.geotools.api.referencing.crs.CoordinateReferenceSystem;

public class ReferencedEnvelope extends org.locationtech.jts.geom.Envelope {
    public ReferencedEnvelope(double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs) {
        super(x1, x2, y1, y2);
    }
}
