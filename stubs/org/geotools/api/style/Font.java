// Stand-in for GeoTools: a label font.
package org.geotools.api.style;

import org.geotools.api.filter.expression.Expression;

public class Font {
    /**
     * Unlike GeoTools, no style or weight is kept.
     */
    private final Expression family, size;

    Font(Expression family, Expression size) {
        this.family = family;
        this.size = size;
    }

    public Expression getFamily() { return family; }

    public Expression getSize() { return size; }
}
