package ixtenix.block;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;
import ixtenix.panel.SBPanel;

import model3.TVDList;
import model3.Well;

/**
 * A block of panels drawn left to right beside one vertical scale.
 */
public abstract class ChartBlock extends ChartBlockBase {

    private final BlockProperties bp;
    protected final List<SBPanel> panels = new ArrayList<>();

    protected ChartBlock(String name, BlockProperties bp) {
        super(name);
        this.bp = bp;
    }

    /** The block's well, or null: no single well. */
    public abstract Well getWell();

    public TVDList getTVDList() {
        try {
            return getWell() == null ? null : getWell().getTVDlist(false);
        } catch (SQLException e) {
            Logger.getLogger(ChartBlock.class.getName()).log(Level.WARNING, "Error getting TVD list", e);
            return null;
        }
    }

    public BlockProperties getProp() {
        return bp;
    }

    /** A value in the units of that scale to y below the body top. */
    public abstract float scale(float value, BlockProperties.ScaleType type);

    @Override
    public float getHeight() {
        return bp.getHeight();
    }

    public List<SBPanel> getPanels() {
        return panels;
    }

    @Override
    public float getWidth(ChartProperties cp) {
        return width(bp);
    }

    private float width(BlockProperties bp) {
        return (float) panels.stream().mapToDouble(p -> p.getWidth(bp)).sum();
    }

    @Override
    public void draw(SBGraphics g, float x, float y, ChartProperties cp, Chart.Mode mode,
            EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines) {
        draw(g, x, y, cp, bp, mode, cLines);
    }

    /**
     * Draws the panels left to right with their headers at y. For a part of the block (a SubBlockProperties) the panels
     * draw at the full block's y values, shifted so that the part starts at y and clipped to it; a part below the
     * block's top has no header.
     */
    public void draw(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode,
            EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines) {
        Shape clip = g.getGraphics().getClip();
        if (bp != this.bp) {
            float top = scale(bp.getMin(), bp.getScaleType());
            if (top > 1e-3) {
                mode = Chart.Mode.NO_HEADER;
            }
            float header = mode == Chart.Mode.NO_HEADER ? 0 : cp.getPanelHeaderHeight();
            g.getGraphics().clip(new Rectangle2D.Float(x, y, width(bp), header + bp.getHeight()));
            y -= top;
        }
        for (SBPanel p : panels) {
            float next = p.draw(g, x, y, cp, bp, mode, cLines);
            p.drawCaption(g, x, y, cp, bp, mode);
            x = next;
        }
        g.getGraphics().setClip(clip);
    }
}
