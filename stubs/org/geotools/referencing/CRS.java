// Stand-in for GeoTools: EPSG codes and .prj WKT.
package org.geotools.referencing;

import java.util.regex.*;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;

/**
 * Decode treats codes 4000 to 4999 as geographic and parseWKT keeps only an EPSG code, where
 * GeoTools consults the EPSG database and parses the full WKT.
 */
public class CRS {
    public enum AxisOrder { EAST_NORTH, NORTH_EAST, INAPPLICABLE }

    private static final Pattern AUTH = Pattern.compile("AUTHORITY\\[\\s*\"EPSG\"\\s*,\\s*\"?(\\d+)\"?\\s*]");

    public static CoordinateReferenceSystem decode(String code, boolean longitudeFirst) {
        // NumberFormatException is an IllegalArgumentException
        int n = Integer.parseInt(code.substring(code.lastIndexOf(':') + 1));
        boolean geographic = n >= 4000 && n <= 4999 && !longitudeFirst;
        return new CoordinateReferenceSystem(n, geographic ? AxisOrder.NORTH_EAST : AxisOrder.EAST_NORTH);
    }

    public static String lookupIdentifier(CoordinateReferenceSystem crs, boolean fullScan) {
        return crs == null || crs.epsg == null ? null : "EPSG:" + crs.epsg;
    }

    public static AxisOrder getAxisOrder(CoordinateReferenceSystem crs) {
        return crs == null ? AxisOrder.INAPPLICABLE : crs.axisOrder;
    }

    public static CoordinateReferenceSystem parseWKT(String wkt) {
        Integer code = null;
        for (Matcher a = AUTH.matcher(wkt); a.find(); ) code = Integer.valueOf(a.group(1));
        if (code == null && wkt.strip().matches("(?s)GEOGCS\\[\\s*\"[^\"]*WGS_?(84|1984)[^\"]*\".*")) code = 4326;
        return new CoordinateReferenceSystem(code, AxisOrder.EAST_NORTH);
    }
}
