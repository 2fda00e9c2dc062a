// Stand-in for GeoTools: marks or icons.
package org.geotools.api.style;

import java.util.*;
import org.geotools.api.filter.expression.Expression;

/**
 * Only symbols and size here; no opacity or rotation.
 */
public class Graphic {
    private final List<Object> symbols = new ArrayList<>();
    private Expression size;

    public List<Object> graphicalSymbols() { return symbols; }

    public void setSize(Expression size) { this.size = size; }

    public Expression getSize() { return size; }
}
