/*
 * Tests map-layer panels read from shapefiles and from a WFS that a local HTTP server imitates:
 * clipping to the block's envelope, fill and label styles, category rules and their pattern tile,
 * properties strings, and swapped axis order. layer() stores a shape store and panel template in a
 * fresh database, builds a map block whose only layer panel uses them through a new manager, and
 * returns that panel's GeoTools layer. features(), bounds() and symbolizers() read that layer
 * back. The server runs once for the whole class, started before all tests and stopped after.
 */
package ixtenix.panel.spatial;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

import javax.swing.ImageIcon;

import com.sun.net.httpserver.HttpServer;

import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.style.*;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.junit.jupiter.api.*;
import org.locationtech.jts.geom.*;

import ixtenix.block.*;
import ixtenix.core.*;
import ixtenix.graphics.map.CrsCode;
import ixtenix.graphics.text.MapFill;
import model3.SBdb;

class LayerShapeTest {

    /**
     * Paths are relative to the working directory that the tests run in.
     */
    static final String MAP = "example/map/", COAST = MAP + "coast.shp";
    /**
     * Bounds are listed as minX, maxX, minY, maxY, the order that ReferencedEnvelope's constructor
     * takes them.
     */
    static final double[] WORLD = {-180, 180, -90, 90};
    static HttpServer wfs;
    static String wfsUrl;
    /**
     * A counter that gives each layer() call its own in-memory database name, so stores and
     * templates never carry over between calls.
     */
    static int dbs;

    @BeforeAll
    static void serveWfs() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        wfs = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        wfs.createContext("/", x -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A GetFeature request is answered with a zip of coast's shp, dbf and prj files; any
            // other request gets a minimal capabilities document naming the one feature type,
            // coast.
            if (x.getRequestURI().getQuery().contains("GetFeature")) {
                try (ZipOutputStream z = new ZipOutputStream(out)) {
                    for (String ext : List.of("shp", "dbf", "prj")) {
                        z.putNextEntry(new ZipEntry("coast." + ext));
                        // at /lat a latitude-first server: its coordinates are y, x
                        boolean lat = ext.equals("shp") && x.getRequestURI().getPath().equals("/lat");
                        // Files.copy writes the file's bytes into the zip entry that is currently
                        // open.
                        Files.copy(Path.of((lat ? "src/test/resources/lat/" : MAP) + "coast." + ext), z);
                    }
                }
            } else {
                out.writeBytes("<Caps><FeatureType><Name>coast</Name></FeatureType></Caps>".getBytes());
            }
            // The body length has to be known up front, so the whole response is built in memory
            // before the headers are sent.
            x.sendResponseHeaders(200, out.size());
            x.getResponseBody().write(out.toByteArray());
            x.close();
        });
        wfs.start();
        // The tests reach the latitude-first path by replacing "/?" in this URL with "/lat?".
        wfsUrl = "http://localhost:" + wfs.getAddress().getPort() + "/?request=GetCapabilities";
    }

    @AfterAll
    static void stopWfs() {
        wfs.stop(0);
    }

    /** A map block's layer over env; its stored panel template and store loaded by a new manager. */
    static FeatureLayer layer(String url, String props, CategoryFillList cats, double... env) throws Exception {
        SBdb db = new SBdb("jdbc:h2:mem:shape" + dbs++ + ";DB_CLOSE_DELAY=-1", 1);
        // The last argument is false only for URLs on the /lat path.
        SBShapeStore store = new SBShapeStore(0, "coast", url, !url.contains("/lat"));
        store.store(db);
        PanelTemplate pt = new PanelTemplate(new ChartManager(db), "coast", null, 0, new LayerShapeProperties(props, store), true);
        pt.store(db);
        ChartManager m = new ChartManager(db);
        MapBlock b = new MapBlock(m, new BlockTemplate(m, "map", null, 0, BlockType.MAP, List.of(new PanelOcc(pt.getID()))),
                new MapBlockProperties(80, 60, CrsCode.WGS84, new ReferencedEnvelope(env[0], env[1], env[2], env[3], null), null));
        LayerShape ls = (LayerShape) b.getLayers().get(0);
        ls.setCategoryFillList(cats);
        // A null layer passes through the cast unchanged, which the missing-file case expects.
        return (FeatureLayer) ls.createLayer(new ChartProperties());
    }

    static List<SimpleFeature> features(FeatureLayer l) throws IOException {
        List<SimpleFeature> fs = new ArrayList<>();
        for (SimpleFeatureIterator it = l.getFeatureSource().getFeatures().features(); it.hasNext(); ) {
            fs.add(it.next());
        }
        return fs;
    }

    static Envelope bounds(FeatureLayer l) throws IOException {
        // The envelope starts empty and grows to cover every feature's geometry; with no features
        // it stays empty.
        Envelope e = new Envelope();
        features(l).forEach(f -> e.expandToInclude(((Geometry) f.getDefaultGeometry()).getEnvelopeInternal()));
        return e;
    }

    static List<Symbolizer> symbolizers(FeatureLayer l, int rule) {
        // This reads the given rule of the first feature type style; for these layers symbolizer 0
        // draws the shape and symbolizer 1 holds the label.
        return l.getStyle().featureTypeStyles().get(0).rules().get(rule).symbolizers();
    }

    @Test
    void shapefileLayerIsClippedToTheBlockStyledAndLabelled() throws Exception {
        // #ffff0000 is opaque red in ARGB order, and the block spans 2 to 4.2 E and 52 to 55.5 N.
        FeatureLayer l = layer(COAST, "Fill colour=#ffff0000\nMap label=NAME:LARGE", null, 2, 4.2, 52, 55.5);
        List<SimpleFeature> fs = features(l);
        assertEquals(List.of("North Bank", "Brown Ridge"), fs.stream().map(f -> f.getAttribute("NAME")).toList());
        // maxX and maxY equal the block's edges, so the features were cut there.
        assertEquals(new Envelope(2.5, 4.2, 53, 55.5), bounds(l));
        assertEquals(Color.RED, symbolizers(l, 0).get(0).getFill().getColor().evaluate(null));
        assertEquals("North Bank", symbolizers(l, 0).get(1).getLabel().evaluate(fs.get(0)));
    }

    @Test
    void wfsLayerIsReadFromTheServer() throws Exception {
        // The WORLD envelope clips nothing, so this is the full extent the server sends.
        assertEquals(new Envelope(2.5, 5.9, 52.5, 55.8), bounds(layer(wfsUrl, null, null, WORLD)));
        // a latitude-first store's features are clipped where they belong, with &replace=1 too
        String lat = wfsUrl.replace("/?", "/lat?");
        assertEquals(new Envelope(2.5, 4.2, 53, 55.5), bounds(layer(lat, null, null, 2, 4.2, 52, 55.5)));
        assertEquals(new Envelope(2.5, 4.2, 53, 55.5), bounds(layer(lat + "&replace=1", null, null, 2, 4.2, 52, 55.5)));
    }

    @Test
    void propertiesStringRoundTrip() {
        LayerShapeProperties p = new LayerShapeProperties("Line colour=No line\nFill colour=No fill\nMap label=NAME:SMALL", null);
        SBShapeStore store = new SBShapeStore(9, "faults", MAP + "faults.shp", true);
        // Property 0 is the data source, given as store 9 with its feature type name.
        p.setProperty(0, new SBShapeStore.SBShapeStoreWithFeatureTypeName(store, "faults"));
        String s = p.getPropertiesString();
        // The data source id and the feature type name are written first, followed by the settings
        // in the order they were given.
        assertTrue(s.startsWith("Data source=9\nFeature type name=faults\nLine colour=No line\nFill colour=No fill\n"));
        // Parsing with the same store and copying the properties both give back an identical
        // string.
        assertEquals(s, new LayerShapeProperties(s, store).getPropertiesString());
        assertEquals(s, p.copy().getPropertiesString());
    }

    @Test
    void categoriesAxisSwapPointsAndFallbacks() throws Exception {
        MapFill dots = new MapFill(MapFill.FillType.DOTS, Color.RED, Color.WHITE, Color.BLACK, 1, 0.1f, 0.05f);
        FeatureLayer l = layer(COAST, null, new CategoryFillList("KIND",
                List.of(new CategoryFillEntry("SHOAL", dots), new CategoryFillEntry("land", dots))), WORLD);
        List<Rule> rules = l.getStyle().featureTypeStyles().get(0).rules();
        SimpleFeature shoal = features(l).get(0);
        assertTrue(rules.get(0).getFilter().evaluate(shoal) && !rules.get(1).getFilter().evaluate(shoal));
        // The third rule catches features that match neither category.
        assertTrue(rules.get(2).isElseFilter());
        // over the background symbolizer, a tile of a red 10 px dot with 5 px white gaps
        ExternalGraphic icon = (ExternalGraphic) symbolizers(l, 0).get(1).getFill().getGraphicFill().graphicalSymbols().get(0);
        BufferedImage tile = (BufferedImage) ((ImageIcon) icon.getInlineContent()).getImage();
        // The tile is a 10 px dot with a 5 px gap on each side, so 20 px wide; (10, 10) falls
        // inside the dot and (2, 2) in a gap.
        assertEquals(List.of(20, Color.RED.getRGB(), Color.WHITE.getRGB()),
                List.of(tile.getWidth(), tile.getRGB(10, 10), tile.getRGB(2, 2)));

        // The same server with &replace=1 swaps x and y: the unclipped extent 2.5-5.9 by 52.5-55.8
        // comes back as 52.5-55.8 by 2.5-5.9.
        assertEquals(new Envelope(52.5, 55.8, 2.5, 5.9), bounds(layer(wfsUrl + "&replace=1", null, null, WORLD)));
        FeatureLayer wells = layer(MAP + "wells.shp", "Map label=DEPTH:MEDIUM", null, WORLD);
        // Point geometries are given a point symbolizer.
        assertEquals(Symbolizer.Kind.POINT, symbolizers(wells, 0).get(0).getKind());
        // a numeric dBase field is read as a number
        assertEquals(2450.5, symbolizers(wells, 0).get(1).getLabel().evaluate(features(wells).get(0)));
        // Four of the coast file's features meet this far-off envelope.
        assertEquals(4, features(layer(COAST, null, null, 100, 110, 0, 10)).size());
        // A shapefile that does not exist gives no layer instead of an exception.
        assertNull(layer(MAP + "none.shp", null, null, WORLD));
    }
}
