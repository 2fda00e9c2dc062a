// Stand-in for GeoTools: a fill colour or icon (opacity ignored).
package org.geotools.api.style;

import org.geotools.api.filter.expression.Expression;

public class Fill {
    private final Expression color;
    private final Graphic graphicFill;

    Fill(Expression color, Graphic graphicFill) {
        this.color = color;
        this.graphicFill = graphicFill;
    }

    public Expression getColor() { return color; }

    public Graphic getGraphicFill() { return graphicFill; }
}
