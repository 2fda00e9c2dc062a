/*
 * Returns the features of a source whose default geometry intersects a rectangular envelope, each
 * as a copy whose geometry is cut to that rectangle. The source's own features are not changed.
 */
package ixtenix.panel.spatial;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.api.data.SimpleFeatureSource;
import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * Selects and clips features to a map's bounds.
 */
public class FeatureProcessor {

    /**
     * Copies of the features that intersect the envelope, their geometries clipped to it.
     */
    public SimpleFeatureCollection filterAndClipFeaturesToEnvelope(SimpleFeatureSource source, ReferencedEnvelope envelope)
            throws IOException {
        // The envelope is turned into a polygon so that the JTS intersects and intersection calls
        // can test and clip against it.
        Geometry box = new GeometryFactory().toGeometry(envelope);
        SimpleFeatureCollection all = source.getFeatures();
        List<SimpleFeature> clipped = new ArrayList<>();
        // Try-with-resources closes the iterator even when reading fails.
        try (SimpleFeatureIterator it = all.features()) {
            while (it.hasNext()) {
                SimpleFeature f = it.next();
                Geometry g = (Geometry) f.getDefaultGeometry();
                // Features with no geometry are dropped, as well as those wholly outside the box.
                if (g != null && g.intersects(box)) {
                    SimpleFeature copy = SimpleFeatureBuilder.copy(f);
                    // The intersection can be of lower dimension, e.g. a polygon that only touches
                    // the box edge becomes a line or point.
                    copy.setDefaultGeometry(g.intersection(box));
                    clipped.add(copy);
                }
            }
        }
        return DataUtilities.collection(clipped);
    }
}
