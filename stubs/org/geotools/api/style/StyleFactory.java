// Stand-in for GeoTools: makes styles.
package org.geotools.api.style;

import org.geotools.api.filter.expression.Expression;
import org.geotools.api.style.Symbolizer.Kind;

public class StyleFactory {
    public FeatureTypeStyle createFeatureTypeStyle() { return new FeatureTypeStyle(); }

    public Style createStyle() { return new Style(); }

    public Rule createRule() { return new Rule(); }

    public Stroke createStroke(Expression color, Expression width) { return new Stroke(color, width); }

    /**
     * Opacity is dropped here, unlike GeoTools.
     */
    public Fill createFill(Expression color, Expression opacity) { return new Fill(color, null); }

    /**
     * Background colour and opacity are dropped.
     */
    public Fill createFill(Expression color, Expression backgroundColor, Expression opacity, Graphic graphicFill) {
        return new Fill(color, graphicFill);
    }

    /**
     * Here and in the line and point makers, the geometry property name is ignored, unlike
     * GeoTools.
     */
    public Symbolizer createPolygonSymbolizer(Stroke stroke, Fill fill, String geometryPropertyName) {
        return new Symbolizer(Kind.POLYGON, stroke, fill, null);
    }

    public Symbolizer createLineSymbolizer(Stroke stroke, String geometryPropertyName) {
        return new Symbolizer(Kind.LINE, stroke, null, null);
    }

    public Mark getCircleMark() { return new Mark(); }

    public Graphic createDefaultGraphic() {
        Graphic g = new Graphic();
        g.graphicalSymbols().add(new Mark());
        return g;
    }

    public Symbolizer createPointSymbolizer(Graphic graphic, String geometryPropertyName) {
        return new Symbolizer(Kind.POINT, null, null, graphic);
    }

    public TextSymbolizer createTextSymbolizer() { return new TextSymbolizer(); }

    public Font createFont(Expression family, Expression style, Expression weight, Expression size) {
        return new Font(family, size);
    }

    /**
     * The format argument is dropped.
     */
    public ExternalGraphic createExternalGraphic(javax.swing.Icon icon, String format) {
        return new ExternalGraphic(icon);
    }
}
