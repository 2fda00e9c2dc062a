/*
 * Converts between metres and the given units at 0.3048 m a foot; units other than F return the
 * value unchanged.
 */
package com.stratadata.util.depth;

public final class DepthUtils {

    private static final double M_PER_FT = 0.3048;

    private DepthUtils() {
    }

    public static double convFromM(double v, DepthUnits u) {
        return u == DepthUnits.F ? v / M_PER_FT : v;
    }

    public static double convToM(double v, DepthUnits u) {
        return u == DepthUnits.F ? v * M_PER_FT : v;
    }
}
