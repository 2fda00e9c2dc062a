// Stand-in for GeoTools: a styled feature layer.
package org.geotools.map;

import org.geotools.api.data.SimpleFeatureSource;
import org.geotools.api.style.Style;

public class FeatureLayer extends Layer {
    private final SimpleFeatureSource source;
    private final Style style;

    public FeatureLayer(SimpleFeatureSource source, Style style) {
        this.source = source;
        this.style = style;
    }

    public SimpleFeatureSource getFeatureSource() { return source; }

    public Style getStyle() { return style; }
}
