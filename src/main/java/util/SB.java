package util;

import com.stratadata.util.depth.DepthUnits;
import com.stratadata.util.depth.DepthUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

public final class SB {

    private SB() {
    }

    public static double roundToSignificantFigures(double v, int n) {
        return Double.isFinite(v) ? new BigDecimal(v).round(new MathContext(n)).doubleValue() : v;
    }

    public static String floatString(double v, int dp) {
        return String.format(Locale.ROOT, "%." + dp + "f", v);
    }

    public static double round(double v, int dp) {
        double f = Math.pow(10, dp);
        return Math.round(v * f) / f;
    }

    /** A depth in metres shown in units ('m' or 'f') with the units' abbreviation, e.g. "4050.5ft". */
    public static String getDepthString(double depthM, char units, int dp) {
        DepthUnits u = DepthUnits.getUnits(units);
        return floatString(DepthUtils.convFromM(depthM, u), dp) + u.getAbr();
    }

    /** An age in Ma shown in f's unit, to at most 2 decimals, e.g. "12.5". */
    public static String getAgeFloat(float ageMa, AgeFormat f) {
        return BigDecimal.valueOf(round(f.fromMa(ageMa), 2)).stripTrailingZeros().toPlainString();
    }
}
