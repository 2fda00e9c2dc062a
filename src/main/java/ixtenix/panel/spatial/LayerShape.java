/*
 * Builds a GeoTools FeatureLayer for a map block from the shape store chosen in the panel
 * properties, and keeps the resulting feature source so getFeatureSource can return it later.
 * createLayer resolves the data store and feature type, then reads the features into memory. For
 * WFS stores it may rebuild the geometries with a different axis order. It passes the features
 * through fp with bounds taken from the block, then styles them. createStyle uses the category
 * fill list when one is set and otherwise builds one rule from the panel's colours, widths and
 * label, so setCategoryFillList must be called before createLayer to take effect.
 */
package ixtenix.panel.spatial;

import java.awt.Color;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import ixtenix.SVGFillArtist;
import ixtenix.block.MapBlock;
import ixtenix.block.MapBlockProperties;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.graphics.map.CrsCode;
import ixtenix.graphics.map.GeotoolsSymbolizerHelper;
import ixtenix.graphics.text.MapFill;
import ixtenix.listener.ChartEvent;
import ixtenix.listener.ChartUpdate;
import ixtenix.panel.PanelProperties;
import ixtenix.util.GeotoolsUtils;

import org.geotools.api.data.DataStore;
import org.geotools.api.data.SimpleFeatureSource;
import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.feature.simple.SimpleFeatureType;
import org.geotools.api.feature.type.GeometryDescriptor;
import org.geotools.api.filter.Filter;
import org.geotools.api.filter.FilterFactory;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;
import org.geotools.api.style.FeatureTypeStyle;
import org.geotools.api.style.Fill;
import org.geotools.api.style.Graphic;
import org.geotools.api.style.Mark;
import org.geotools.api.style.Rule;
import org.geotools.api.style.Stroke;
import org.geotools.api.style.Style;
import org.geotools.api.style.StyleFactory;
import org.geotools.api.style.Symbolizer;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.wfs.WFSDataStore;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;

import util.SBException;

/**
 * Builds a map layer from the features of a shape store.
 */
public class LayerShape extends SBLayerFactory {
    
    private static final Logger LOGGER = Logger.getLogger(LayerShape.class.getName());

    /**
     * Read by every layer-building method; comes from the template, or is a default instance when
     * there is no template.
     */
    private LayerShapeProperties p;
    /**
     * Both cached fields are cleared at the start of every createLayer call. cachedFeatureSource
     * is assigned just before styling and crsForCachedLayer just after it, so an early failure
     * leaves getFeatureSource empty.
     */
    private CrsCode crsForCachedLayer = null;
    private SimpleFeatureSource cachedFeatureSource;

    /**
     * When non-null, this replaces the single property-based rule with one rule per category entry
     * plus a default rule.
     */
    private CategoryFillList categoryFillList = null;
    
    public LayerShape(PanelTemplate panelTemplate, PanelOcc panelOcc, MapBlock block) {
        // A missing occurrence is replaced by a new one keyed on the template's ID.
        super(panelTemplate, (panelOcc!=null) ? panelOcc : new PanelOcc(panelTemplate.getID()), block);
        if (panelTemplate != null) {
            // The template's properties must be LayerShapeProperties; any other type fails here
            // with a ClassCastException.
            p = (LayerShapeProperties) panelTemplate.getProperties();
        }
        else {
            p = new LayerShapeProperties();
        }
    }

    /**
     * Sets the category fills used to style the layer instead of the panel properties.
     */
    public void setCategoryFillList(CategoryFillList categoryFill) {
        categoryFillList = categoryFill;
    }

    @Override
    public Layer createLayer(ChartProperties cp) {

        // The reset comes first so that no return path below, including the early null returns,
        // leaves a source from an earlier build visible.
        cachedFeatureSource = null;
        crsForCachedLayer = null;

        DataStore store = null;
        try {
            store = p.getDataStore();
            if (store == null) {
                LOGGER.warning("Could not create layer: null data store");
                return null;
            }
            LOGGER.info("Store: " + store.toString());

            String featureTypeName;

            // A store with exactly one type name uses that name even if the properties name
            // another; with none or several types the configured name is required.
            if (store.getTypeNames().length == 1) {
                featureTypeName = store.getTypeNames()[0];
            } else {
                featureTypeName = p.getFeatureTypeName();
            }

            if (featureTypeName == null || featureTypeName.isEmpty()) {
                LOGGER.warning("Could not create layer: no feature type name");
                return null;
            }
            SimpleFeatureSource featureSource = store.getFeatureSource(featureTypeName);

            if (featureSource == null) {
                LOGGER.log(Level.WARNING, "Could not create layer: could not create featureSource for ''{0}''", featureTypeName);
                return null;
            }
            SimpleFeatureType type = featureSource.getSchema();
            
            CoordinateReferenceSystem crs = type.getCoordinateReferenceSystem();
            // A missing CRS is only logged, and the layer is still built.
            if (crs == null) {
                LOGGER.log(Level.WARNING,
                        "No CRS found for featureSource {0} from store {1}. Possibly missing .prj file for shapefiles?",
                        new Object [] {featureSource.getName(), store});
            }
            
            // The features are copied into a list so the later steps work on a detached in-memory
            // collection.
            ArrayList<SimpleFeature> featuresFromWFS = new ArrayList<SimpleFeature>();
            try (SimpleFeatureIterator sfi = featureSource.getFeatures().features()) {
                while (sfi.hasNext()) {
                    // A failure on one feature skips only that feature, and iteration goes on.
                    try {
                        SimpleFeature f = sfi.next();
                        featuresFromWFS.add(f);
                    } catch (Exception exb) {
                        LOGGER.log(Level.WARNING, "Could not create feature from featureSource: {0}", exb.getMessage());
                    }
                }
            }
            catch (RuntimeException ex) {
                // If iteration aborts with a runtime exception, the features read so far are still
                // used, and only an empty list returns null. For example, a failure after 40 of
                // 100 features yields a layer of those 40.
                LOGGER.log(Level.SEVERE, "Could not read data from feature source: {0}", ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage());

                if (featuresFromWFS.isEmpty()) {
                    return null;
                }
            }

            SimpleFeatureCollection featureCollection =
                    DataUtilities.collection(featuresFromWFS);
            if (store instanceof WFSDataStore) {
                /*
                 * If the URL has &replace=1 , assume that this store needs to have
                 * its geometries rebuilt with the x, y axis ordering of the CRS.
                 */
                WFSDataStore wfsStore =
                        (WFSDataStore) store;
                // Only the capabilities URL text is checked, and the match is literal, so the flag
                // is found only when another parameter comes before it.
                String url = wfsStore.getWfsClient().getCapabilitiesURL().toString();
                if (url.contains("&replace=1")) {
                    try {
                        CoordinateReferenceSystem originalCRS =
                                featureCollection.getSchema().getCoordinateReferenceSystem();
                        LOGGER.log(Level.FINE, "Original axis order = {0}", new Object[]{CRS.getAxisOrder(originalCRS)});

                        /* This is only for datastores that provide srsName with an EPSG code that Geotools knows */
                        String identifier = CRS.lookupIdentifier(originalCRS, true);
                        // Passing false to CRS.decode keeps the authority's own axis order instead
                        // of forcing longitude first.
                        CoordinateReferenceSystem newCRS = CRS.decode(identifier, false);
                        LOGGER.log(Level.FINE, "new axis order = {0}", new Object[]{CRS.getAxisOrder(newCRS)});

                        /* If the axes are different, build the collection with everything switched over */
                        if (CRS.getAxisOrder(originalCRS) != CRS.getAxisOrder(newCRS)) {
                            // The rebuilt collection is read from featureSource again, not from
                            // the in-memory list. When the two axis orders agree, the list
                            // collected above is kept.
                            featureCollection = GeotoolsUtils.buildNewFeatureCollectionWithCRS(featureSource, newCRS);
                            CoordinateReferenceSystem generatedCRS =
                                    featureCollection.getSchema().getCoordinateReferenceSystem();
                            LOGGER.log(Level.FINE, "new features collection axis order = {0}", new Object[]{CRS.getAxisOrder(generatedCRS)});
                        }

                    } catch (Exception ex) {
                        // Any failure in the lookup, decode or rebuild is logged, and the
                        // collection from before the attempt is used.
                        LOGGER.log(Level.SEVERE, "Error occurred while trying to change the axis order", ex);
                    }
                }
            }

            MapBlockProperties prop = getBlock().getProp();
            FeatureLayer newLayer = null;
            try
            {
                // The collection is wrapped as a source again for the filtering call; the bounds
                // come from the block's CRS code and its WGS84 reference envelope.
                SimpleFeatureSource fs2 = DataUtilities.source(featureCollection);
                SimpleFeatureCollection features =
                        fp.filterAndClipFeaturesToEnvelope(fs2,
                        prop.getCrsCode().getMaxBounds(prop.getReferenceEnvelopeWGS84()));

                // An empty filtered result falls back to every collected feature rather than
                // giving a blank layer.
                if (features.size() == 0) {
                    LOGGER.log(Level.WARNING, "No features found in filtered features - reverting to ALL features");
                    features = featureCollection;
                }

                // Without a schema there is no geometry attribute to style, so the layer is
                // abandoned.
                if (features.getSchema() != null) {

                    if (features.getSchema().getCoordinateReferenceSystem() == null) {
                        LOGGER.log(Level.WARNING, "No CRS found!");
                    }

                    // This one source is the layer's data and what getFeatureSource exposes.
                    // createStyle reads its schema to find the geometry attribute.
                    cachedFeatureSource = DataUtilities.source(features);

                    Style style = createStyle(cachedFeatureSource, cp);

                    crsForCachedLayer = prop.getCrsCode();
                    
                    newLayer = new FeatureLayer(cachedFeatureSource, style);
                }
                else {
                    LOGGER.log(Level.WARNING, "No schema found in filtered features.");
                    return null;
                }
            }
            catch (Exception ex) {
                // Errors while filtering or styling are logged and null is returned;
                // cachedFeatureSource may already be set by then.
                LOGGER.log(Level.SEVERE, "Error creating shape layer", ex);
            }

            return newLayer;
        } catch (IOException | ShapeDataStoreException e) {
            // Failures to obtain the store or read from it end here with a null layer.
            LOGGER.log(Level.SEVERE,
                    "Exception while creating a Layer object from LayerShape with shape store name: " + p.getShapeStoreName(), e);
        }

        return null;
    }
    
    @Override
    public void setData(ChartProperties cp) {
        // Creating the layer is sufficient to load the data in this case
    }
    
    @Override
    public void setData(ChartEvent e, ChartUpdate update) throws SBException, SQLException, IOException {
        super.setData(e, update);
    }

    /**
     * Puts either the category rules or the single property-based rule into one FeatureTypeStyle
     * inside a new Style; the category list wins whenever it is set.
     */
    private Style createStyle(SimpleFeatureSource featureSource, ChartProperties cp) {
        
        StyleFactory sf = CommonFactoryFinder.getStyleFactory();
                                
        FeatureTypeStyle fts = sf.createFeatureTypeStyle();

        if (categoryFillList != null) {
            List<Rule> rules = getCategoryFillRules();
            fts.rules().addAll(rules);
        }
        else {
            Rule rule = createRule(sf, featureSource, cp);
            fts.rules().add(rule);
        }

        Style style = sf.createStyle();
        
        style.featureTypeStyles().add(fts);

        return style;
    }

    /**
     * Produces one rule per category entry, in list order, each matching features whose configured
     * property equals the entry value, plus a trailing else rule. For example, entries A and B
     * give three rules, and a feature with value C gets only the default's green fill and black
     * outline.
     */
    private List<Rule> getCategoryFillRules() {
        
        StyleFactory sf = CommonFactoryFinder.getStyleFactory();
        FilterFactory ff = CommonFactoryFinder.getFilterFactory();
        
        ArrayList<Rule> rules = new ArrayList<>();
        
        for (CategoryFillEntry entry : categoryFillList.getList()) {
            Rule rule = sf.createRule();
            // The false argument makes the match case-insensitive, so an entry value Forest also
            // matches forest.
            Filter f = ff.equal( ff.property(categoryFillList.getPropertyName()), ff.literal(entry.getValue()), false);
            rule.setFilter(f);

            MapFill fill = entry.getFill();

            // Patterned fills are drawn from the SVG text; entries without it get a plain colour
            // symbolizer.
            if (fill.getType().getSvgString() != null) {
                SVGFillArtist artist = new SVGFillArtist();
                artist.loadSVGFromString(fill.getType().getSvgString());
                // Marker size and gap are scaled by 100 and truncated to integers; for example, a
                // size of 0.25 and a gap of 0.125 give 25 and 12.
                int iconSize = (int)(fill.getMarkerSize()*100);
                int iconGap = (int)(fill.getMarkerGap()*100);
                ImageIcon iconFill =
                        artist.buildIcon(iconSize, iconGap, fill.getFillColour(), fill.getBackgroundColour());

                // The background symbolizer is added before the icon symbolizer so the pattern is
                // painted over it; with no background colour only the pattern is drawn.
                if (fill.getBackgroundColour() != null) {
                    rule.symbolizers().add(GeotoolsSymbolizerHelper.buildSolidColourSymbolizer(
                            fill.getBackgroundColour(),
                            fill.getStrokeColour(),
                            fill.getStrokeSize()
                    ));
                }
                
                rule.symbolizers().add(GeotoolsSymbolizerHelper.buildIconSymbolizer(
                        iconFill,
                        fill.getMarkerSize(), fill.getFillColour(), fill.getStrokeColour(), fill.getStrokeSize()
                ));
                
            }
            else {
                rule.symbolizers().add(GeotoolsSymbolizerHelper.buildSolidColourSymbolizer(
                        fill.getFillColour(),
                        fill.getStrokeColour(),
                        fill.getStrokeSize()
                ));
            }
            
            rules.add(rule);
        }

        Rule defaultRule = sf.createRule();
        defaultRule.setName("default");

        Stroke st = sf.createStroke(ff.literal(Color.black),
                ff.literal(0.5f));
        Fill f = sf.createFill(ff.literal(Color.green),
                ff.literal(1));
        Symbolizer s = sf.createPolygonSymbolizer(st, f, null);
        defaultRule.symbolizers().add(s);
        // The else filter makes this rule apply to every feature that no category rule matched.
        defaultRule.setElseFilter(true);
        rules.add(defaultRule);
        
        return rules;
    }
    
    /**
     * Builds the rule used when there is no category list. The symbolizer kind follows the
     * geometry binding, and a label symbolizer is added when a label attribute is set.
     */
    private Rule createRule(
            StyleFactory sf, SimpleFeatureSource featureSource,
            ChartProperties cp) {
        FilterFactory ff = CommonFactoryFinder.getFilterFactory();

        Symbolizer symbolizer = null;
        Fill fill = null;
        // A null fill colour leaves fill null, meaning no fill.
        if (p.getFillColour() != null) {
            fill = sf.createFill(ff.literal(p.getFillColour()),
                ff.literal(LayerShapeProperties.OPACITY));
        }

        Stroke stroke = null;
        // A null line colour leaves stroke null, meaning no outline.
        if (p.getLineColour() != null) {
            stroke = sf.createStroke(ff.literal(p.getLineColour()), ff.literal(p.getLineWidth()));
        }

        //Set the name of the geometry attribute to use for the rendering
        GeometryDescriptor geomDesc = featureSource.getSchema().getGeometryDescriptor();
        // Naming the geometry attribute ties the symbolizer to the schema's default geometry.
        String geometryAttributeName = geomDesc.getLocalName();

        switch (findGeometryType(geomDesc)) {
            case POLYGON:
                symbolizer = sf.createPolygonSymbolizer(stroke, fill, geometryAttributeName);
                break;

            case LINE:
                symbolizer = sf.createLineSymbolizer(stroke, geometryAttributeName);
                break;

            case POINT:

                // Points reuse the same fill and stroke on a circle mark, sized by the point size
                // property; the default point size of 5 gives a circle of size 5.
                Mark mark = sf.getCircleMark();
                mark.setFill(fill);
                mark.setStroke(stroke);

                // create a graphic from the mark
                Graphic graphic = sf.createDefaultGraphic();
                // Clearing first leaves the circle mark as the graphic's only symbol.
                graphic.graphicalSymbols().clear();
                graphic.graphicalSymbols().add(mark);
                graphic.setSize(ff.literal(p.getPointSize()));

                symbolizer = sf.createPointSymbolizer(graphic, geometryAttributeName);
                break;
        }

        Rule rule = sf.createRule();
        rule.symbolizers().add(symbolizer);

        
        if (p.getLabelAttribute() != null) {
            // The chart font size is divided by 0.3527 and rounded; for example, 3.5 becomes 3.5 /
            // 0.3527 ≈ 9.92, which rounds to 10.
            int fontSize = Math.round(cp.getFontSize(p.getLabelAttribute().getFontSize()) / 0.3527f);

            // The label text comes from the named attribute and is drawn in the chart's foreground
            // colour and font.
            Symbolizer textSymbolizer = GeotoolsUtils.createTextSymbolizer(p.getLabelAttribute().getAttributeName(), cp.foreground, cp.font, fontSize);
            rule.symbolizers().add(textSymbolizer);
        }
        
        return rule;
    }
    private enum GeomType {
        POLYGON, LINE, POINT
    }

    /**
     * Classifies the geometry by its Java binding. Polygon and MultiPolygon map to POLYGON, and
     * LineString and MultiLineString map to LINE. Everything else, including Point, MultiPoint or
     * a generic Geometry binding, maps to POINT.
     */
    private static GeomType findGeometryType(GeometryDescriptor geomDesc) {
        Class<?> clazz = geomDesc.getType().getBinding();

        if (Polygon.class.isAssignableFrom(clazz)
                || MultiPolygon.class.isAssignableFrom(clazz)) {
            return GeomType.POLYGON;

        } else if (LineString.class.isAssignableFrom(clazz)
                || MultiLineString.class.isAssignableFrom(clazz)) {

            return GeomType.LINE;

        } else {
            return GeomType.POINT;
        }
    }

    /**
     * Used by createLayer to filter the collected features against the block's bounds.
     */
    private final FeatureProcessor fp = new FeatureProcessor();

    @Override
    public LayerShapeProperties getProperties() {
        return p;
    }
    
    @Override
    protected Class<? extends PanelProperties> getPropertiesClass() {
        return LayerShapeProperties.class;
    }

    @Override
    public String summaryString() {
        // Shows the store name, or "no shape store", then the feature type name, which prints as
        // "null" when it is unset.
        return p.getShapeStoreName()+" / "+p.getFeatureTypeName();
    }

    @Override
    public Optional<SimpleFeatureSource> getFeatureSource() {
        // Empty before the first createLayer and again at the start of each new call, until a
        // source has been assigned.
        return Optional.ofNullable(cachedFeatureSource);
    }
}
