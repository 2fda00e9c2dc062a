package model3;

import com.stratadata.model3.wellinterp.LOCNode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import util.AgeFormat;
import util.FloatRange;
import util.SBException;
import util.exception.StackError;

/** Accumulation rates averaged over the wells of a project. */
public final class ProjectAccumulationRateSummary {

    private ProjectAccumulationRateSummary() {
    }

    /**
     * Cuts depth at every LOC node of every well; each piece gets the mean rate of the wells whose LOC spans it
     * (infinite if one is). A well whose data cannot be read is logged and left out.
     */
    public static List<AccumulationRateInterval> calculateAveragedNodes(List<Well> wells, int interpID, char units, AgeFormat f) {
        List<WellLoc> locs = new ArrayList<>();
        TreeSet<Double> cuts = new TreeSet<>();
        for (Well w : wells) {
            try {
                WellInterp wi = w.getInterp(interpID);
                if (wi != null && wi.getLOC() != null) {
                    locs.add(new WellLoc(wi.getLOC().getNodes(), w.getTVDlist(false)));
                    wi.getLOC().getNodes().forEach(n -> cuts.add(n.getDepth()));
                }
            } catch (SBException | SQLException e) {
                StackError.showStackError("Well " + w.getName() + " left out of the accumulation rate summary", e);
            }
        }
        List<AccumulationRateInterval> intervals = new ArrayList<>();
        List<Double> depths = new ArrayList<>(cuts);
        for (int i = 1; i < depths.size(); i++) {
            double top = depths.get(i - 1);
            double base = depths.get(i);
            double sum = 0;
            int n = 0;
            for (WellLoc wl : locs) {
                LOCNodePair piece = wl.piece(top, base);
                if (piece != null) {
                    sum += piece.getAccumRate(wl.tvd);
                    n++;
                }
            }
            if (n > 0) {
                double rate = sum / n;
                intervals.add(new AccumulationRateInterval(new FloatRange((float) top, (float) base), rate,
                        LOCNodePair.rateString(rate, units, f)));
            }
        }
        return intervals;
    }

    private record WellLoc(List<LOCNode> nodes, TVDList tvd) {

        /** The part top..base of the LOC segment holding it, or null when the LOC does not span it. */
        LOCNodePair piece(double top, double base) {
            for (int i = 1; i < nodes.size(); i++) {
                LOCNode a = nodes.get(i - 1);
                LOCNode b = nodes.get(i);
                if (a.getDepth() <= top && base <= b.getDepth() && a.getDepth() < b.getDepth()) {
                    double slope = (b.getAge() - a.getAge()) / (b.getDepth() - a.getDepth());
                    return new LOCNodePair(new LOCNode(top, a.getAge() + (top - a.getDepth()) * slope, a.getType()),
                            new LOCNode(base, a.getAge() + (base - a.getDepth()) * slope, b.getType()));
                }
            }
            return null;
        }
    }
}
