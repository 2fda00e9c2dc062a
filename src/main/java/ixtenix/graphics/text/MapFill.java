package ixtenix.graphics.text;

import java.awt.Color;

/**
 * A fill for map areas: a solid colour or a pattern of SVG markers on a background.
 */
public class MapFill {

    /**
     * Fill patterns: an SVG marker (in a 10 x 10 view box, drawn in currentColor), or none for a solid fill.
     */
    public enum FillType {
        SOLID(null),
        DOTS("<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 10 10'>"
                + "<circle cx='5' cy='5' r='3' fill='currentColor'/></svg>");

        private final String svg;

        FillType(String svg) {
            this.svg = svg;
        }

        public String getSvgString() {
            return svg;
        }
    }

    private final FillType type;
    private final Color fill;
    private final Color background;
    private final Color stroke;
    private final float strokeSize;
    private final float markerSize;
    private final float markerGap;

    public MapFill(FillType type, Color fill, Color background, Color stroke, float strokeSize, float markerSize,
            float markerGap) {
        this.type = type;
        this.fill = fill;
        this.background = background;
        this.stroke = stroke;
        this.strokeSize = strokeSize;
        this.markerSize = markerSize;
        this.markerGap = markerGap;
    }

    public FillType getType() {
        return type;
    }

    public Color getFillColour() {
        return fill;
    }

    /**
     * The colour between the markers; null for none.
     */
    public Color getBackgroundColour() {
        return background;
    }

    public Color getStrokeColour() {
        return stroke;
    }

    public float getStrokeSize() {
        return strokeSize;
    }

    public float getMarkerSize() {
        return markerSize;
    }

    public float getMarkerGap() {
        return markerGap;
    }
}
