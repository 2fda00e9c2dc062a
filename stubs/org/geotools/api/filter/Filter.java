// Stand-in for GeoTools: an equality filter.
package org.geotools.api.filter;

import org.geotools.api.filter.expression.Expression;

/**
 * GeoTools declares Filter as an interface; this stub is one concrete class that only tests
 * equality.
 */
public class Filter {
    private final Expression a, b;
    private final boolean matchCase;

    Filter(Expression a, Expression b, boolean matchCase) {
        this.a = a;
        this.b = b;
        this.matchCase = matchCase;
    }

    public boolean evaluate(Object feature) {
        Object x = a.evaluate(feature), y = b.evaluate(feature);
        if (x == null || y == null) return false;
        String s = x.toString(), t = y.toString();
        if (x instanceof Number || y instanceof Number) {
            try {
                return Double.parseDouble(s) == Double.parseDouble(t);
            } catch (NumberFormatException e) {
                // then compare as strings
            }
        }
        return matchCase ? s.equals(t) : s.equalsIgnoreCase(t);
    }
}
