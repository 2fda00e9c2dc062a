// Stand-in for GeoTools: a list of rules.
package org.geotools.api.style;

import java.util.*;

public class FeatureTypeStyle {
    private final List<Rule> rules = new ArrayList<>();

    public List<Rule> rules() { return rules; }
}
