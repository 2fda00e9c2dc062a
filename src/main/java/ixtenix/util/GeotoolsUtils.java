/*
 * Holds two stateless static helpers for the spatial code: one rebuilds a source's features under
 * another coordinate reference system with x and y swapped, and the other builds a text label
 * style for map features.
 */
package ixtenix.util;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.api.data.SimpleFeatureSource;
import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.api.filter.FilterFactory;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;
import org.geotools.api.style.StyleFactory;
import org.geotools.api.style.TextSymbolizer;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.util.AffineTransformation;

/**
 * Helpers for feature collections and styles.
 */
public final class GeotoolsUtils {

    private GeotoolsUtils() {
    }

    /**
     * The source's features in the given CRS, with x and y swapped (for a CRS of the other axis order).
     */
    public static SimpleFeatureCollection buildNewFeatureCollectionWithCRS(SimpleFeatureSource source,
            CoordinateReferenceSystem crs) throws IOException {
        // Retyping the schema attaches the new CRS to the geometry descriptor and keeps the
        // attribute list as it was.
        SimpleFeatureType type = SimpleFeatureTypeBuilder.retype(source.getSchema(), crs);
        List<SimpleFeature> features = new ArrayList<>();
        try (SimpleFeatureIterator it = source.getFeatures().features()) {
            while (it.hasNext()) {
                // Each feature's attribute values are carried over into the new type.
                SimpleFeature f = SimpleFeatureBuilder.retype(it.next(), type);
                Geometry g = (Geometry) f.getDefaultGeometry();
                // A feature with no geometry is still added, unchanged.
                if (g != null) {
                    // The matrix maps x' = y and y' = x, so a point (10, 50) becomes (50, 10).
                    // Coordinates are only swapped; nothing is reprojected.
                    f.setDefaultGeometry(new AffineTransformation(0, 1, 0, 1, 0, 0).transform(g));
                }
                features.add(f);
            }
        }
        // The result is built in memory, so it holds every feature of the source at once.
        return DataUtilities.collection(features);
    }

    /**
     * A label of each feature's attribute value; fontSize in points.
     */
    public static TextSymbolizer createTextSymbolizer(String attribute, Color colour, String font, int fontSize) {
        StyleFactory sf = CommonFactoryFinder.getStyleFactory();
        FilterFactory ff = CommonFactoryFinder.getFilterFactory();
        TextSymbolizer s = sf.createTextSymbolizer();
        // The label is a property expression, so each feature shows its own value of that
        // attribute.
        s.setLabel(ff.property(attribute));
        // Font style and weight are both "normal"; only family and size vary.
        s.fonts().add(sf.createFont(ff.literal(font), ff.literal("normal"), ff.literal("normal"), ff.literal(fontSize)));
        // An opacity of 1 makes the label text fully opaque.
        s.setFill(sf.createFill(ff.literal(colour), ff.literal(1)));
        return s;
    }
}
