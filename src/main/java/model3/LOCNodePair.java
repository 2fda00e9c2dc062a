package model3;

import com.stratadata.model3.wellinterp.LOCNode;
import com.stratadata.util.depth.DepthUnits;
import com.stratadata.util.depth.DepthUtils;

import java.math.BigDecimal;
import java.math.MathContext;

import util.AgeFormat;

/** Two successive LOC nodes: the interval between them has one accumulation rate. */
public class LOCNodePair {

    private final LOCNode top;
    private final LOCNode base;

    public LOCNodePair(LOCNode top, LOCNode base) {
        this.top = top;
        this.base = base;
    }

    public double getTopDepth() {
        return top.getDepth();
    }

    public double getBaseDepth() {
        return base.getDepth();
    }

    /** Thickness (TVD thickness when tvd != null) over duration, in m/Ma; infinite when the ages are equal. */
    public double getAccumRate(TVDList tvd) {
        double thickness = tvd == null ? base.getDepth() - top.getDepth() : tvd.getTVD(base.getDepth()) - tvd.getTVD(top.getDepth());
        double duration = Math.abs(base.getAge() - top.getAge());
        return duration == 0 ? Double.POSITIVE_INFINITY : thickness / duration;
    }

    /** e.g. "12.3 m/Ma", "40.4 ft/ka", "Inf m/Ma". */
    public String getAccumRateString(char units, AgeFormat f, TVDList tvd) {
        return rateString(getAccumRate(tvd), units, f);
    }

    static String rateString(double rate, char units, AgeFormat f) {
        DepthUnits u = DepthUnits.getUnits(units);
        String v = Double.isInfinite(rate) ? "Inf" : new BigDecimal(DepthUtils.convFromM(rate, u) / f.fromMa(1))
                .round(new MathContext(3)).stripTrailingZeros().toPlainString();
        return v + " " + u.getAbr() + "/" + f.getDescr();
    }
}
