// Stand-in for GeoTools: reads a shapefile.
package org.geotools.data.shapefile;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;
import org.geotools.api.data.*;
import org.geotools.api.feature.simple.*;
import org.geotools.api.feature.type.*;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.referencing.CRS;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.*;

/**
 * Reads the .shp, .dbf and optional .prj of one shapefile whole into memory on each
 * getFeatureSource call, where GeoTools streams features from the files as they are iterated.
 */
public class ShapefileDataStore extends DataStore {
    private static final GeometryFactory GF = new GeometryFactory();
    private final File shp;
    private final String name;

    public ShapefileDataStore(File shp) {
        this.shp = shp;
        name = shp.getName().replaceFirst("(?i)\\.shp$", "");
    }

    @Override
    public String[] getTypeNames() { return new String[] {name}; }

    @Override
    public SimpleFeatureSource getFeatureSource(String typeName) throws IOException {
        // An unknown type name gives null here, where GeoTools throws an IOException.
        if (!name.equals(typeName)) return null;
        File prj = sibling("prj");
        byte[] db = Files.readAllBytes(sibling("dbf").toPath());
        ByteBuffer s = buffer(Files.readAllBytes(shp.toPath())), d = buffer(db);
        try {
            int records = d.getInt(4), header = d.getShort(8) & 0xFFFF, recLen = d.getShort(10) & 0xFFFF;
            List<String> names = new ArrayList<>();
            List<Integer> lengths = new ArrayList<>(), decimals = new ArrayList<>(); // -1: not a number (N, F)
            for (int p = 32; p + 32 <= header && db[p] != 0x0D; p += 32) {
                names.add(new String(db, p, 11, ISO_8859_1).split("\0")[0].trim());
                lengths.add(db[p + 16] & 0xFF);
                decimals.add("NF".indexOf(db[p + 11]) < 0 ? -1 : db[p + 17] & 0xFF);
            }
            int t = type(s, 32);
            Class<?> binding = t == 1 ? Point.class : t == 3 ? MultiLineString.class
                    : t == 5 ? MultiPolygon.class : Geometry.class;
            var crs = prj.exists() ? CRS.parseWKT(Files.readString(prj.toPath(), ISO_8859_1)) : null;
            var geom = new GeometryDescriptor("the_geom", new GeometryType(binding));
            var ft = new SimpleFeatureType(name, names, geom, crs);
            List<SimpleFeature> list = new ArrayList<>();
            for (int p = 100, i = 0; i < records; i++) {
                int r = header + i * recLen;
                Geometry g = shape(s, p + 8);
                p += 8 + Integer.reverseBytes(s.getInt(p + 4)) * 2;
                if (db[r] == '*') continue;
                Map<String, Object> a = new LinkedHashMap<>();
                int off = r + 1;
                for (int k = 0; k < names.size(); k++) {
                    String v = new String(db, off, lengths.get(k), ISO_8859_1).trim();
                    int dec = decimals.get(k);
                    a.put(names.get(k), dec < 0 ? v : v.isEmpty() ? null
                            : dec == 0 ? (Object) Long.valueOf(v) : Double.valueOf(v));
                    off += lengths.get(k);
                }
                list.add(new SimpleFeature(name + "." + (i + 1), ft, g, a));
            }
            return new SimpleFeatureSource(new SimpleFeatureCollection(ft, list));
        } catch (RuntimeException e) {
            throw new IOException("Unreadable shapefile " + shp, e);
        }
    }

    @Override
    public String toString() { return "ShapefileDataStore[" + shp + "]"; }

    private File sibling(String ext) { return new File(shp.getParentFile(), name + "." + ext); }

    private static ByteBuffer buffer(byte[] b) { return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN); }

    // The shape type without its Z or M variant: 1 point, 3 polyline, 5 polygon; 0 otherwise.
    private static int type(ByteBuffer b, int p) { return b.getInt(p) > 28 ? 0 : b.getInt(p) % 10; }

    private static Coordinate[] coords(ByteBuffer b, int p, int i0, int n) {
        Coordinate[] c = new Coordinate[n - i0];
        for (int i = i0; i < n; i++) c[i - i0] = new Coordinate(b.getDouble(p + i * 16), b.getDouble(p + 8 + i * 16));
        return c;
    }

    private static Geometry shape(ByteBuffer b, int p) {
        int t = type(b, p);
        if (t == 1) return GF.createPoint(coords(b, p + 4, 0, 1)[0]);
        // Multipoint shapes give a null geometry and Z values are dropped, unlike GeoTools, which
        // reads both.
        if (t != 3 && t != 5) return null;
        int parts = b.getInt(p + 36), at = p + 44 + 4 * parts;
        List<Coordinate[]> rings = new ArrayList<>();
        for (int k = 0; k < parts; k++) {
            int to = k + 1 < parts ? b.getInt(p + 48 + 4 * k) : b.getInt(p + 40);
            rings.add(coords(b, at, b.getInt(p + 44 + 4 * k), to));
        }
        return t == 3 ? GF.createMultiLineString(rings.stream().filter(c -> c.length > 1)
                .map(GF::createLineString).toArray(LineString[]::new)) : polygons(rings);
    }

    // Clockwise rings are shells; a counter-clockwise ring is a hole of the shell before it.
    private static MultiPolygon polygons(List<Coordinate[]> rings) {
        List<List<LinearRing>> polys = new ArrayList<>(); // each: the shell, then its holes
        for (Coordinate[] c : rings) {
            if (c.length < 4) continue;
            // A hole joins the shell just before it, whereas GeoTools places each hole in the
            // shell that contains it.
            if (polys.isEmpty() || !Orientation.isCCW(c)) polys.add(new ArrayList<>());
            polys.get(polys.size() - 1).add(GF.createLinearRing(c));
        }
        return GF.createMultiPolygon(polys.stream().map(r -> GF.createPolygon(r.get(0),
                r.subList(1, r.size()).toArray(LinearRing[]::new))).toArray(Polygon[]::new));
    }
}
