package ixtenix.block;

import ixtenix.graphics.map.CrsCode;

import org.geotools.geometry.jts.ReferencedEnvelope;

/**
 * Size (mm), projection and area of a map block; a preferred centre y in the map column, or null to follow the previous block.
 */
public class MapBlockProperties {

    private final float width, height;
    private final CrsCode crs;
    private final ReferencedEnvelope envelopeWGS84;
    private final Float preferredPosition;

    public MapBlockProperties(float width, float height, CrsCode crs, ReferencedEnvelope envelopeWGS84, Float preferredPosition) {
        this.width = width;
        this.height = height;
        this.crs = crs;
        this.envelopeWGS84 = envelopeWGS84;
        this.preferredPosition = preferredPosition;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public CrsCode getCrsCode() {
        return crs;
    }

    public ReferencedEnvelope getReferenceEnvelopeWGS84() {
        return envelopeWGS84;
    }

    public Float getPreferredPosition() {
        return preferredPosition;
    }
}
