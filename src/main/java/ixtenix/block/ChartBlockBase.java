package ixtenix.block;

import java.util.EnumMap;
import java.util.HashSet;

import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;

/**
 * A block of a chart: a column of panels beside a depth or age scale, or a map.
 */
public abstract class ChartBlockBase {

    private final String name;

    protected ChartBlockBase(String name) {
        this.name = name;
    }

    /** The block's caption. */
    public String getName() {
        return name;
    }

    public abstract float getWidth(ChartProperties cp);

    /** Height of the body (below any panel headers). */
    public abstract float getHeight();

    /** Draws the block with its top left (panel headers included) at x, y. */
    public abstract void draw(SBGraphics g, float x, float y, ChartProperties cp, Chart.Mode mode,
            EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines);
}
