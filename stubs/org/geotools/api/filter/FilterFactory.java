// Stand-in for GeoTools: makes filters.
package org.geotools.api.filter;

import org.geotools.api.filter.expression.Expression;

public class FilterFactory {
    /**
     * Returns a plain Expression, not GeoTools' PropertyName.
     */
    public Expression property(String name) { return new Expression(name, null); }

    public Expression literal(Object value) { return new Expression(null, value); }

    public Filter equal(Expression a, Expression b, boolean matchCase) { return new Filter(a, b, matchCase); }
}
