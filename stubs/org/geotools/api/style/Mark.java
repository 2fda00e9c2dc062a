// Stand-in for GeoTools: a circle point mark.
package org.geotools.api.style;

public class Mark {
    private Fill fill;
    private Stroke stroke;

    public void setFill(Fill fill) { this.fill = fill; }

    public Fill getFill() { return fill; }

    public void setStroke(Stroke stroke) { this.stroke = stroke; }

    public Stroke getStroke() { return stroke; }
}
