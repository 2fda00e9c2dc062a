// Stand-in for GeoTools: a property or literal.
package org.geotools.api.filter.expression;

import org.geotools.api.feature.simple.SimpleFeature;

/**
 * A concrete class here; GeoTools' Expression is an interface.
 */
public class Expression {
    private final String property;
    private final Object value;

    public Expression(String property, Object value) {
        this.property = property;
        this.value = value;
    }

    public Object evaluate(Object feature) {
        if (property == null) return value;
        return feature instanceof SimpleFeature f ? f.getAttribute(property) : null;
    }
}
