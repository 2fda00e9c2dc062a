// Stand-in for GeoTools: a WFS 1.0 store.
package org.geotools.data.wfs;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.IntStream;
import java.util.zip.*;
import javax.xml.XMLConstants;
import javax.xml.parsers.*;
import org.geotools.api.data.*;
import org.geotools.api.feature.simple.*;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.*;
import org.geotools.data.wfs.internal.WFSClient;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.util.AffineTransformation;
import org.w3c.dom.NodeList;

/**
 * Lists feature type names from the capabilities XML once, then fetches a whole layer as a zipped
 * shapefile through a WFS 1.0 GetFeature request, whereas GeoTools asks the server for GML.
 */
public class WFSDataStore extends DataStore {
    private static final AffineTransformation SWAP = new AffineTransformation(0, 1, 0, 1, 0, 0); // x, y to y, x
    private final WFSClient client;
    private final boolean longitudeFirst;
    private String[] typeNames; // read once from the capabilities

    public WFSDataStore(URL capabilitiesURL, boolean longitudeFirst) {
        client = new WFSClient(capabilitiesURL);
        this.longitudeFirst = longitudeFirst;
    }

    public WFSClient getWfsClient() { return client; }

    @Override
    public String[] getTypeNames() throws IOException {
        if (typeNames != null) return typeNames;
        try (InputStream in = client.getCapabilitiesURL().openStream()) {
            var f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            NodeList l = f.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "Name");
            return typeNames = IntStream.range(0, l.getLength()).mapToObj(l::item)
                    .filter(n -> "FeatureType".equals(n.getParentNode().getLocalName()))
                    .map(n -> n.getTextContent().trim()).toArray(String[]::new);
        } catch (Exception e) { // HTTP or XML
            throw new IOException("Unreadable WFS capabilities at " + client.getCapabilitiesURL(), e);
        }
    }

    @Override
    public SimpleFeatureSource getFeatureSource(String typeName) throws IOException {
        URL get = new URL(client.getCapabilitiesURL().toString().split("\\?")[0]
                + "?service=WFS&version=1.0.0&request=GetFeature&typeName="
                + URLEncoder.encode(typeName, "UTF-8") + "&outputFormat=SHAPE-ZIP");
        Path dir = Files.createTempDirectory("wfs");
        try (ZipInputStream z = new ZipInputStream(get.openStream())) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String ext = e.getName().replaceAll(".*\\.", "").toLowerCase(); // shp, dbf, prj...
                if (!e.isDirectory()) Files.copy(z, dir.resolve("layer." + ext), StandardCopyOption.REPLACE_EXISTING);
            }
            // Features are all read into memory before the temporary files are deleted, where
            // GeoTools streams them from the response.
            var src = new ShapefileDataStore(dir.resolve("layer.shp").toFile()).getFeatureSource("layer");
            SimpleFeatureType t = src.getSchema();
            var crs = t.getCoordinateReferenceSystem();
            if (crs != null && crs.epsg != null) crs = CRS.decode("EPSG:" + crs.epsg, longitudeFirst);
            t = new SimpleFeatureType(typeName, t.getAttributeNames(), t.getGeometryDescriptor(), crs);
            List<SimpleFeature> features = new ArrayList<>();
            for (SimpleFeatureIterator i = src.getFeatures().features(); i.hasNext(); ) {
                SimpleFeature f = SimpleFeatureBuilder.retype(i.next(), t);
                // a latitude-first server's y, x handed on as x, y
                if (!longitudeFirst && f.getDefaultGeometry() instanceof Geometry g) f.setDefaultGeometry(SWAP.transform(g));
                features.add(f);
            }
            return new SimpleFeatureSource(new SimpleFeatureCollection(t, features));
        } finally {
            for (File f : dir.toFile().listFiles()) f.delete();
            Files.delete(dir);
        }
    }

    @Override
    public String toString() { return "WFSDataStore[" + client.getCapabilitiesURL() + "]"; }
}
