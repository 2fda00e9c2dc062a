// Stand-in for GeoTools: a line style.
package org.geotools.api.style;

import org.geotools.api.filter.expression.Expression;

public class Stroke {
    /**
     * Unlike GeoTools, no opacity or dash array.
     */
    private final Expression color, width;

    Stroke(Expression color, Expression width) {
        this.color = color;
        this.width = width;
    }

    public Expression getColor() { return color; }

    public Expression getWidth() { return width; }
}
