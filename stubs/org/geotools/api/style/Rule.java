// Stand-in for GeoTools: a filtered rule (name not kept).
package org.geotools.api.style;

import java.util.*;
import org.geotools.api.filter.Filter;

/**
 * Keeps symbolizers, filter and else flag, but setName drops the name, which GeoTools keeps.
 */
public class Rule {
    private final List<Symbolizer> symbolizers = new ArrayList<>();
    private Filter filter;
    private boolean elseFilter;

    public List<Symbolizer> symbolizers() { return symbolizers; }

    public void setFilter(Filter filter) { this.filter = filter; }

    public Filter getFilter() { return filter; }

    public void setName(String name) { }

    public void setElseFilter(boolean elseFilter) { this.elseFilter = elseFilter; }

    public boolean isElseFilter() { return elseFilter; }
}
