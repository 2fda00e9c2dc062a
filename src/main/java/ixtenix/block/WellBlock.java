package ixtenix.block;

import java.sql.SQLException;
import java.util.List;
import java.util.function.DoubleUnaryOperator;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixtenix.block.BlockProperties.ScaleType;
import ixtenix.core.BlockTemplate;
import ixtenix.core.ChartManager;
import ixtenix.core.PanelOcc;
import ixtenix.panel.SBPanel;

import model3.LOC;
import model3.Well;
import model3.WellInterp;

import util.SBException;

/**
 * The panels of a block template for one well, or for none: then the panels draw their template data.
 */
public class WellBlock extends ChartBlock {

    private final Well well;

    public WellBlock(ChartManager m, BlockTemplate t, Well well, BlockProperties bp) throws SQLException, SBException {
        super(well != null ? well.getName() : t.getName(), bp);
        this.well = well;
        for (PanelOcc occ : t.getPanels()) {
            panels.add(SBPanel.create(m.getPanelTemplate(occ.getPanelID()), this, occ));
        }
    }

    @Override
    public Well getWell() {
        return well;
    }

    public List<Well> getWells() {
        return well == null ? List.of() : List.of(well);
    }

    /** A depth (m) to y below the body top. */
    public float scaleDepth(float depth) {
        return scaleDepth(depth, true);
    }

    /** A depth (m) to y below the body top; when toScale on an AGE scale, the depth goes through the well's LOC first. */
    public float scaleDepth(float depth, boolean toScale) {
        LOC loc = toScale && getProp().getScaleType() == ScaleType.AGE ? getLOC() : null;
        return getProp().scaleAge(loc != null ? (float) loc.getAge(depth) : depth);
    }

    @Override
    public float scale(float value, ScaleType type) {
        if (type == ScaleType.MD) {
            return scaleDepth(value);
        }
        LOC loc = getProp().getScaleType() == ScaleType.MD ? getLOC() : null;
        return getProp().scaleAge(loc != null ? (float) loc.getDepth(value) : value);
    }

    /** The depth (m) at y below bp's body top. */
    public float getDepth(float y, BlockProperties bp) {
        return depth(bp.getMin() + y * (bp.getMax() - bp.getMin()) / bp.getHeight());
    }

    public float getTopDepth() {
        return depth(getProp().getMin());
    }

    public float getBaseDepth() {
        return depth(getProp().getMax());
    }

    public DoubleUnaryOperator getScaleConverter() {
        return d -> scaleDepth((float) d);
    }

    private float depth(float scaleValue) {
        LOC loc = getProp().getScaleType() == ScaleType.AGE ? getLOC() : null;
        return loc != null ? (float) loc.getDepth(scaleValue) : scaleValue;
    }

    private LOC getLOC() {
        try {
            WellInterp wi = well == null ? null : well.getInterp(0);
            return wi == null ? null : wi.getLOC();
        } catch (SBException e) {
            Logger.getLogger(WellBlock.class.getName()).log(Level.WARNING, "No LOC for " + getName(), e);
            return null;
        }
    }
}
