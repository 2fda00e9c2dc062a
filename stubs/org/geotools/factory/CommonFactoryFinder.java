// Stand-in for GeoTools: hands out factories.
package org.geotools.factory;

import org.geotools.api.filter.FilterFactory;
import org.geotools.api.style.StyleFactory;

public class CommonFactoryFinder {
    public static StyleFactory getStyleFactory() { return new StyleFactory(); }

    public static FilterFactory getFilterFactory() { return new FilterFactory(); }
}
