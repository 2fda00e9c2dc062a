package model3;

import com.stratadata.model3.wellinterp.LOCNode;

import java.util.List;

/** A well's true vertical depths by measured depth (metres). */
public class TVDList {

    private final LOC curve;

    public TVDList(List<double[]> mdTvdPairs) {
        curve = new LOC(mdTvdPairs.stream().map(p -> new LOCNode(p[0], p[1], 0)).toList());
    }

    /** md itself when there are no pairs. */
    public double getTVD(double md) {
        return curve.getNodes().isEmpty() ? md : curve.getAge(md);
    }
}
