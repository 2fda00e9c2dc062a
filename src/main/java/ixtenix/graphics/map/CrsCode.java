package ixtenix.graphics.map;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.Envelope;

/**
 * The coordinate reference systems a map block can draw in.
 */
public enum CrsCode {
    WGS84("EPSG:4326", new Envelope(-180, 180, -90, 90));

    private final String code;
    private final Envelope validArea;

    CrsCode(String code, Envelope validArea) {
        this.code = code;
        this.validArea = validArea;
    }

    /**
     * The part of a WGS84 envelope that this CRS can show, in this CRS (longitude first).
     */
    public ReferencedEnvelope getMaxBounds(ReferencedEnvelope envWGS84) {
        Envelope e = envWGS84.intersection(validArea);
        return new ReferencedEnvelope(e.getMinX(), e.getMaxX(), e.getMinY(), e.getMaxY(), CRS.decode(code, true));
    }
}
