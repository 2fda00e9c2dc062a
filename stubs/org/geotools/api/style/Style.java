// Stand-in for GeoTools: a style.
package org.geotools.api.style;

import java.util.*;

public class Style {
    private final List<FeatureTypeStyle> styles = new ArrayList<>();

    public List<FeatureTypeStyle> featureTypeStyles() { return styles; }
}
