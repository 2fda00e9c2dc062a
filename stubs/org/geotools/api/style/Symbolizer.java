// Stand-in for GeoTools: a symbolizer (of the default geometry).
package org.geotools.api.style;

import java.util.*;
import org.geotools.api.filter.expression.Expression;

/**
 * One class for all kinds here; GeoTools has separate polygon, line, point and text symbolizer
 * interfaces.
 */
public class Symbolizer {
    public enum Kind { POLYGON, LINE, POINT, TEXT }

    private final Kind kind;
    private final Stroke stroke;
    private Fill fill;
    private final Graphic graphic;
    private Expression label;
    private final List<Font> fonts = new ArrayList<>();

    Symbolizer(Kind kind, Stroke stroke, Fill fill, Graphic graphic) {
        this.kind = kind;
        this.stroke = stroke;
        this.fill = fill;
        this.graphic = graphic;
    }

    public Kind getKind() { return kind; }

    public Stroke getStroke() { return stroke; }

    public Fill getFill() { return fill; }

    public void setFill(Fill fill) { this.fill = fill; }

    public Graphic getGraphic() { return graphic; }

    public void setLabel(Expression label) { this.label = label; }

    public Expression getLabel() { return label; }

    public List<Font> fonts() { return fonts; }
}
