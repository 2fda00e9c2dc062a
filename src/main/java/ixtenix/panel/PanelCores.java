/*
 * Draws a well block's cored-interval column and, optionally, a core-shift column beside it. Cores
 * come from the block's well, or from fixed sample data when no well is loaded. Each core is
 * clipped to the visible depth range and drawn at shifted depths, then labelled with its number
 * and its unshifted depth boundaries. The shift column plots shift against depth as a polyline
 * over an integer min–max scale. Hit testing and tooltips turn a y position back into a depth,
 * then find the core whose corrected interval contains it or report the shift at that depth;
 * change notifications from the block's own well trigger a redraw.
 */
package ixtenix.panel;

import com.stratadata.model3.well.CoreShift;
import com.stratadata.model3.well.CoreShiftDepth;
import com.stratadata.util.depth.DepthUnits;
import com.stratadata.util.depth.DepthUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import ixtenix.block.BlockProperties;
import ixtenix.block.CorrelationPoint;
import ixtenix.block.WellBlock;
import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;

import model3.Audit;
import model3.CoredInterval;
import model3.Cores;
import model3.SBdb;
import model3.Well;
import model3.WsWell;

import util.SB;
import util.SBException;
import util.exception.StackError;

/**
 * Panel of type CORES; p holds its properties and can be replaced through setProperties, so widths
 * and flags are read from p on every call rather than cached.
 */
class PanelCores extends SBPanel {

    /**
     * When this block's well is null, drawing and tooltips fall back to the static template cores
     * and shifts.
     */
    private final WellBlock block;
    private PanelCoresProperties p;

    PanelCores(PanelTemplate template, WellBlock block, PanelOcc occ) {
        // A null occ is replaced by a new PanelOcc built from the template's ID.
        super(template, occ != null ? occ : new PanelOcc(template.getID()));
        assert template.getType() == PanelType.CORES;
        this.block = block;
        // The cast relies on a CORES template carrying PanelCoresProperties, as the assertion
        // above expects.
        this.p = (PanelCoresProperties) template.getProperties();
    }

    //<editor-fold defaultstate="collapsed">
    /**
     * @param x Top left x pos, in drawn chart coordinates, of the column
     * @param y Top y pos of the column header
     * @param mode see Chart.Mode
     */
    @Override
    public float draw(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode, EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines) {
        // True when bp is the block's own properties, or when bp starts within 0.01 of the block's
        // top depth; for example, block top 1000 and bp min 1000.005 gives true. Only then is
        // header height added above the content.
        boolean firstOrOnly = bp == block.getProp() || Math.abs(bp.getMin() - block.getTopDepth()) < 1e-2;
        // For later segments the visibility box starts at y plus the scaled segment start (min
        // when normal, max otherwise); a skipped draw still returns x plus the full width so
        // following panels keep their positions.
        if (!g.isVisible(x, y + (firstOrOnly ? 0f : block.scaleDepth(bp.getNormal() ? bp.getMin() : bp.getMax())), getWidth(bp), bp.getHeight() + getPanelHeaderHeight(cp, mode))) {
            return x + getWidth(bp); //Not visible, so skip draw
        }

        try {
            drawSeaBed(g, cp, bp, block, block.getScaleConverter(), x, y + getPanelHeaderHeight(cp, mode));

            // Edge shading bands are a third of the core width, capped at 6.66; width 12 gives 4,
            // width 30 gives 6.66.
            float shadingWidth = (float) Math.min(p.width / 3, 6.66); //rec areas at most a third of width
            Cores cores;
            if (block.getWell() != null) {
                cores = block.getWell().getCores();
            } else {
                cores = getTemplateCores(block);
            }
            g.setColor(cp.foreground);
            g.setStroke(0.1f);
            g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
            // Content origin: first segments sit below the header, later segments start directly
            // at y.
            float internalPanelTop = y + (firstOrOnly ? getPanelHeaderHeight(cp, mode) : 0f);
            float topDepth;
            float baseDepth;
            // The depth range is the whole block for its own properties, otherwise only the
            // segment's min to max.
            if (bp == block.getProp()) {
                topDepth = block.getTopDepth();
                baseDepth = block.getBaseDepth();
            } else {
                topDepth = bp.getMin();
                baseDepth = bp.getMax();
            }
            // Remembers the last base label written, so a following core's top label at the same
            // depth (within 0.0029) is not drawn twice.
            double lastBaseUnshiftedLabel = 0;
            for (int i = 0; i < cores.getList().size(); i++) {
                CoredInterval core = cores.getList().get(i);
                double topUnshifted = core.getTopDepth();
                double baseUnshifted = core.getBaseDepth();
                double topShifted = topUnshifted;
                double baseShifted = baseUnshifted;
                // Shifted depths come from the well's corrected depth when depth correction is on
                // or the properties ask to always show shifts; the template instead adds a fixed 2
                // to both ends.
                if (cp.correctDepths || p.alwaysShowShifts) {
                    if (block.getWell() != null) {
                        topShifted = block.getWell().getCorrectedDepth(topUnshifted);
                        baseShifted = block.getWell().getCorrectedDepth(baseUnshifted);
                    } else {
                        topShifted = topUnshifted + 2; //Sample shift for the template
                        baseShifted = baseUnshifted + 2;
                    }
                }
                // A core is dropped only when all four of its depths lie above the range top, or
                // all lie below the range base; partly visible cores are clamped instead.
                if(topShifted < topDepth && topUnshifted < topDepth && baseShifted < topDepth && baseUnshifted < topDepth ||
                        topShifted > baseDepth && topUnshifted > baseDepth && baseShifted > baseDepth && baseUnshifted > baseDepth) {
                    continue; //is entirely out of range
                }
                // The unshifted top is clamped only when the shifted top was also out of range, so
                // both ends stay inside the range for drawing and labels.
                if(topShifted < topDepth) {
                    topShifted = topDepth;
                    if(topUnshifted < topDepth) {
                        topUnshifted = topDepth;
                    }
                }
                if(baseShifted > baseDepth) {
                    baseShifted = baseDepth;
                    if(baseUnshifted > baseDepth) {
                        baseUnshifted = baseDepth;
                    }
                }
                // The box is drawn at shifted depths, while the depth labels below use the
                // unshifted values.
                float yTop = block.scaleDepth((float) topShifted) + internalPanelTop;
                float yBase = block.scaleDepth((float) baseShifted) + internalPanelTop;
                // Recovered cores get an outline plus solid bands of shadingWidth on both edges;
                // unrecovered cores are filled light grey.
                if (core.getRecovered()) {
                    g.drawRect(x, yTop, p.width, yBase - yTop);
                    g.fillRect(x, yTop, shadingWidth, yBase - yTop, cp.foreground);
                    g.fillRect(x + p.width - shadingWidth, yTop, shadingWidth, yBase - yTop, cp.foreground);
                } else {
                    g.fillRect(x, yTop, p.width, yBase - yTop, Color.LIGHT_GRAY);
                }

                if (!core.getCorenum().isEmpty()) { // Don't bother writing core number if there isn't one
                    if (p.width > 15f) { // make bold when there is room
                        g.setFont(cp.font, Font.BOLD, cp.getFontSize());
                    }
                    // Vertically centred: the midpoint of the box plus half a text height, placed
                    // in a box starting a third of the way across.
                    g.drawString(core.getCorenum(), x + p.width / 3, yTop + (yBase - yTop) / 2 + g.stringHeightSB() / 2, (p.width / 3), 0, true);
                    if (p.width > 15f) { // reset
                        g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
                    }
                }

                if (p.depths) {
                    g.setFont(cp.font, Font.PLAIN, cp.getFontSizeSmall());
                    // With the shift column shown, a tick of one twentieth of that column's width
                    // marks each boundary, and text starts 1.5 ticks to its right; shift width 20
                    // gives tick 1 and text at x + width + 1.5. Boxes taller than two text heights
                    // get labels at top and base, smaller ones get both near the middle.
                    if (p.coreShiftColumn.show()) { //Depths are written in one column between core shift and cores columns
                        float tick = p.coreShiftColumn.width() / 20f;
                        g.drawLine(x + p.width, yTop, x + p.width + tick, yTop);
                        g.drawString("" + getBoundaryLabel(block.getProp(), topUnshifted, 3, true), x + p.width + tick * 3f / 2f, (yBase - yTop > 2f * g.stringHeightSB() ? yTop + g.stringHeightSB() : (yTop + yBase) / 2f - 0.2f), p.coreShiftColumn.width() - (tick * 3f / 2f), 1, true);
                        g.drawLine(x + p.width, yBase, x + p.width + tick, yBase);
                        g.drawString("" + getBoundaryLabel(block.getProp(), baseUnshifted, 3, true), x + p.width + tick * 3f / 2f, (yBase - yTop > 2f * g.stringHeightSB() ? yBase : (yBase + yTop) / 2f + g.stringHeightSB() + 0.2f), p.coreShiftColumn.width() - (tick * 3f / 2f), 1, true);
                    } else {
                        // The margin is width/25. The top label needs room above the panel top and
                        // must differ from the previous base label. The base label must fit above
                        // the range bottom, and is indented by shadingWidth when the next core
                        // starts within 0.0029 of this base.
                        float margin = p.width / 25f;
                        if (yTop - g.stringHeightSB() > internalPanelTop && Math.abs(topUnshifted - lastBaseUnshiftedLabel) > 0.0029f) { //Plenty of space above, so write top depth
                            g.drawString("" + getBoundaryLabel(block.getProp(), topUnshifted, 3, true), x + margin, yTop - (margin / 3), p.width, 1, true);
                        }
                        if (yBase + g.stringHeightSB() < internalPanelTop + block.scaleDepth(baseDepth)) {
                            float indent = 0;
                            if (cores.getList().size() > i + 1 && Math.abs(baseUnshifted - cores.getList().get(i + 1).getTopDepth()) < 0.0029f) { //interval is adjacent, so indent on right
                                indent = shadingWidth;
                            }
                            g.drawString("" + getBoundaryLabel(block.getProp(), baseUnshifted, 3, true), x + p.width - margin - indent, yBase + g.stringHeightSB() + (margin / 3), p.width, 2, true);
                            lastBaseUnshiftedLabel = baseUnshifted;
                        }
                    }
                    g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
                }
                // When either end moved by more than 0.1 through shifting, the unshifted extent's
                // edge bands are stroked in the background colour and then dashed in the
                // foreground colour; the stroke is reset to 0.1 afterwards.
                if (Math.abs(topShifted - topUnshifted) > 0.1 || Math.abs(baseShifted - baseUnshifted) > 0.1) { //Core is shifted, so erase area in the column and indicate this by dashed outline
                    yTop = block.scaleDepth((float) topUnshifted) + internalPanelTop;
                    yBase = block.scaleDepth((float) baseUnshifted) + internalPanelTop;
                    g.setColor(cp.background);
                    g.drawRect(x, yTop, shadingWidth, yBase - yTop);
                    g.drawRect(x + p.width - shadingWidth, yTop, shadingWidth, yBase - yTop);
                    g.setColor(cp.foreground);
                    g.setDashStroke(0.2f);
                    g.drawRect(x, yTop, shadingWidth, yBase - yTop);
                    g.drawRect(x + p.width - shadingWidth, yTop, shadingWidth, yBase - yTop);
                    g.setStroke(0.1f);
                }
            }
            // The sub header is drawn only in NORMAL and HEADER_ONLY modes, and only for the
            // block's own properties.
            switch (mode) {
                case NORMAL:
                case HEADER_ONLY: {
                    if (bp == block.getProp()) {
                        drawSubHeader(g, x, (x + p.width), y, cp, bp, "Cored Intervals");
                    }
                    break;
                }
            }
            // A separator is drawn at the core column's right edge, from below the caption to the
            // content bottom, before the shift column is drawn over the same depth range.
            if (p.coreShiftColumn.show()) {
                g.setStroke(0.2f);
                g.drawLine(x + p.width, y + cp.panelCaptionHeight, x + p.width, internalPanelTop + bp.getHeight());
                drawShiftCol(g, x + p.width, y, cp, bp, mode, topDepth, baseDepth);
            }
        } catch (SBException sbe) {
            StackError.showStackError("Error", sbe);
        } catch (SQLException sqle) {
            StackError.showStackError("SQL Error", sqle);
        }
        return x + getWidth(bp);
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed">
    private void drawShiftCol(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode, float topDepth, float baseDepth) throws SQLException, SBException {
        // Reads shifts from the same source as the cores: the well, or the template when there is
        // none.
        CoreShift coreShift;
        if (block.getWell() != null) {
            coreShift = block.getWell().getCoreShiftObj();
        } else {
            coreShift = getTemplateCoreShift();
        }

        // Integer axis limits: min is floored and lowered by one more when within 1 of the true
        // minimum, and max is floored plus one. Shifts 1.0 to 2.3 give min 0 and max 3; a width of
        // 15 then gives a scale of 5 per unit.
        double min = Math.floor(coreShift.getMinShift());
        if (Math.abs(min - coreShift.getMinShift()) < 1d) { //Core shifts never reach min value, so we increase extent
            min -= 1d;
        }
        double max = Math.floor(coreShift.getMaxShift()) + 1d;
        assert max > min;
        double scale = p.coreShiftColumn.width() / (max - min);

        // Each sample maps to x + (shift − min) × scale, so a shift of 2.1 with min 0 and scale 5
        // sits at x + 10.5. Samples above the top are pinned to the top depth and the shift
        // interpolated there; the first sample below the base is pinned to the base and the array
        // is cut after it.
        Point2D.Float[] points = new Point2D.Float[coreShift.size()];
        for (int i = 0; i < coreShift.size(); i++) {
            CoreShiftDepth csd = coreShift.get(i);
            float yPos = block.scaleDepth((float) csd.getDepth());
            float shift = csd.getShift();
            if (csd.getDepth() < topDepth) {
                shift = (float) coreShift.getShift(topDepth);
                yPos = block.scaleDepth(topDepth);
            } else if (csd.getDepth() > baseDepth) {
                yPos = block.scaleDepth(baseDepth);
                shift = (float) coreShift.getShift(baseDepth);
            }
            float xPos = x + (float) ((shift * scale) + (0 - min) * scale);
            points[i] = new Point2D.Float(xPos, yPos);
            if(csd.getDepth() > baseDepth) {
                points =Arrays.copyOf(points, i + 1); //remove data past bottom of view
                break;
            }
        }
        // A dotted zero-shift line is drawn only when the axis spans zero, at x − min × scale.
        if (min < 0 && max > 0) { //draw line at zero shift
            g.setColor(Color.LIGHT_GRAY);
            g.setDotStroke(0.3f);
            float xPos = x + (float) (-min * scale);
            g.drawLine(xPos, y + cp.getPanelHeaderHeight(), xPos, y + cp.getPanelHeaderHeight() + getBlock().getHeight());
        }
        if (points.length > 0) //if there are any points
        {
            try {
                int lastPoint = -1;
                // The path starts at the first point's x at the range top; point y values get the
                // panel and header offset added here, because they were stored without it.
                GeneralPath gp = SBGraphics.createGeneralPath(points[0].x, block.scaleDepth(topDepth) + y + getPanelHeaderHeight(cp, mode));
                for (Point2D.Float point : points) {
                    if (point != null) {
                        SBGraphics.appendLine(gp, point.x, point.y + y + getPanelHeaderHeight(cp, mode));
                        lastPoint++;
                    }
                }
                // lastPoint counts the points appended; the final segment drops vertically from
                // the last point's x to the range base.
                if (lastPoint > -1 && points[lastPoint] != null) {
                    SBGraphics.appendLine(gp, points[points.length - 1].x, block.scaleDepth(baseDepth) + y + getPanelHeaderHeight(cp, mode));
                }
                g.setStroke(0.3f);
                g.setColor(Color.LIGHT_GRAY);
                g.drawShape(gp);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        // The header is drawn unless the mode is NO_HEADER, and only for the first segment, using
        // the same test as firstOrOnly in draw.
        if (mode != Chart.Mode.NO_HEADER && (bp == block.getProp() || Math.abs(bp.getMin() - block.getTopDepth()) < 1e-2)) { //draw header for leftmost panel or if depths at top
            final float hdrYpos = y + cp.getPanelHeaderHeight() - 10;
            g.drawLine(x, hdrYpos, x + p.coreShiftColumn.width(), hdrYpos);
            g.setFont(cp.font, Font.BOLD, cp.getFontSize());
            g.setColor(cp.foreground);
            final float fontTiny = cp.getFontSizeSmall();
            g.drawString("Core Shift", x, hdrYpos - (1.75f * fontTiny), p.coreShiftColumn.width(), 0, true);
            g.setFont(cp.font, Font.PLAIN, fontTiny);
            // Shifts are held in metres and converted for display into the well's units, or into
            // metres for the template; the axis min and max are labelled at the left and right
            // ends with no decimals.
            DepthUnits units = (block.getWell() != null) ? block.getWell().getHeader().getDepthUnits() : DepthUnits.M;
            g.drawString("(" + units.getAbr() + ")", x, hdrYpos - (fontTiny/ 2), p.coreShiftColumn.width(), 0, true);
            g.drawString(SB.floatString(DepthUtils.convFromM(min, units), 0).trim(), x + 0.8f, hdrYpos - (fontTiny / 2));
            String maxstrg = "" + SB.floatString(DepthUtils.convFromM(max, units), 0);
            g.drawString(maxstrg, x + p.coreShiftColumn.width() - g.stringWidth(maxstrg) - 0.8f, hdrYpos - (fontTiny / 2));
        }
    }
//</editor-fold>

    @Override
    public float getWidth(BlockProperties bp) {
        // The panel width is the core column plus the shift column when that column is shown.
        return p.width + (p.coreShiftColumn.show() ? p.coreShiftColumn.width() : 0f);
    }

    @Override
    public Object getObject(float x, float y, ChartProperties cp, BlockProperties bp, float zoom) {
        // Only with a loaded well: returns the first core whose corrected interval contains the
        // depth, bounds included, and null otherwise or after showing an error.
        float depth = block.getDepth(y, bp);
        try {
            if (block.getWell() != null) {
                Cores cores = block.getWell().getCores();
                for (CoredInterval core : cores.getList()) {
                    double topShifted = block.getWell().getCorrectedDepth(core.getTopDepth());
                    double baseShifted = block.getWell().getCorrectedDepth(core.getBaseDepth());
                    if (depth >= topShifted && depth <= baseShifted) {
                        return core;
                    }
                }
            }
        } catch (SQLException sqle) {
            StackError.showStackError("SQL Error", sqle);
        } catch (SBException sbe) {
            StackError.showStackError("Error", sbe);
        }
        return null;
    }

    @Override
    public String getTooltip(float x, float y, ChartProperties cp, BlockProperties bp, float zoom) {
        // With the shift column shown, the tooltip always reports the shift at the pointer's
        // depth, in block depth units to 4 significant figures with "+" for positive values. It
        // returns an empty string when there are no samples and falls through to the core lookup
        // on an exception.
        if (p.coreShiftColumn.show()) {
            try {
                float depth = block.getDepth(y, bp);
                String strg = "Coreshift at " + SB.round(DepthUtils.convFromM(depth, block.getProp().getDepthUnits()), 2) + block.getProp().getDepthUnits().getAbr() + ": ";
                CoreShift coreShift;
                if (block.getWell() != null) {
                    coreShift = block.getWell().getCoreShiftObj();
                } else {
                    coreShift = getTemplateCoreShift();
                }
                if (coreShift.size() == 0) {
                    return "";
                }
                double shift = coreShift.getShift(depth);
                return strg + (shift > 0 ? "+" : "") + SB.roundToSignificantFigures(DepthUtils.convFromM(shift, block.getProp().getDepthUnits()),4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object o = getObject(x, y, cp, bp, zoom);
        if (o != null) {
            if (o instanceof CoredInterval) {
                CoredInterval core = (CoredInterval) o;
                // Core tooltips show the unshifted top and base to 2 decimals.
                return core.toString() + " (" + SB.getDepthString(core.getTopDepth(), block.getProp().getUnits(), 2) + " - " + SB.getDepthString(core.getBaseDepth(), block.getProp().getUnits(), 2) + ")";
            } else {
                return o.toString();
            }
        } else {
            return "Cored Intervals" + (p.coreShiftColumn.show() ? " and shifts" : "");
        }
    }

    @Override
    public String toString() {
        return "Cores";
    }

    @Override
    protected String getCaption() {
        return "Cores";
    }

    @Override
    public WellBlock getBlock() {
        return block;
    }

    //<editor-fold defaultstate="collapsed">   
    @Override
    public PanelCoresProperties getProperties() {
        return p;
    }

    @Override
    public void setProperties(PanelProperties prop) {
        // Other property types are rejected with IllegalArgumentException, leaving p unchanged.
        if (prop instanceof PanelCoresProperties) {
            this.p = (PanelCoresProperties) prop;
        } else {
            throw new IllegalArgumentException("Attempt to set panel cores properties to " + prop);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Well notifications matter only when they come from this block's well and concern Cores
        // or CoredInterval, as an instance or as the class itself; other arguments are ignored.
        // Non-well observables go to the superclass.
        if (o instanceof Well) {
            if (o == block.getWell()) {
                if (arg instanceof Cores || arg == Cores.class
                        || arg instanceof CoredInterval || arg == CoredInterval.class) {
                    setDataChanged();
                    notifyListeners();
                }
            } else {
                assert false;
            }
        } else {
            super.update(o, arg);
        }
    }
//</editor-fold>

    @Override
    public boolean hasData(BlockProperties bp) {
        // Checks unshifted core depths against the whole block range, ends included, regardless of
        // bp.
        if (block.getWell() != null) {
            try {
                for (CoredInterval c : block.getWell().getCores().getList()) {
                    if (c.getBaseDepth() >= block.getTopDepth() && c.getTopDepth() <= block.getBaseDepth()) {
                        return true;
                    }
                }
                return false;
            } catch (SBException | SQLException ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            return true; //Can't be sure if no well is loaded
        }
    }

    @Override
    public Float getDataBound(boolean upper) {
        // Upper gives the corrected top of the first listed core, otherwise the corrected base of
        // the last; the result is null with no well, no cores, or an error.
        if (block.getWell() != null) {
            try {
                List<CoredInterval> list = block.getWell().getCores().getList();
                if (list.isEmpty()) {
                    return null;
                } else {
                    return (float)block.getWell().getCorrectedDepth(upper ? list.get(0).getTopDepth() : list.get(list.size() - 1).getBaseDepth());
                }
            } catch (SQLException | SBException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sample cores for drawing without a well; the third interval is unrecovered so both styles
     * appear.
     */
    private static Cores getTemplateCores(WellBlock block) throws SBException {
        Cores cores = new Cores(null);
        cores.add(new CoredInterval(30d, 40d, "1", true, new Audit()));
        cores.add(new CoredInterval(50d, 60d, "2", true, new Audit()));
        cores.add(new CoredInterval(62d, 68d, "3", false/*unrecovered sample*/, new Audit()));
        return cores;
    }
    
    /**
     * Sample shift table in metres at depths matching the template cores.
     */
    private static CoreShift getTemplateCoreShift() throws SBException, SQLException {
        CoreShift coreshift = new CoreShift();
        coreshift.add(new CoreShiftDepth(30d, 2.1f));
        coreshift.add(new CoreShiftDepth(35d, 1.9f));
        coreshift.add(new CoreShiftDepth(40d, 2.3f));
        coreshift.add(new CoreShiftDepth(50d, 1.7f));
        coreshift.add(new CoreShiftDepth(50d, 1.0f));
        return coreshift;
    }

    @Override
    public void fillWorkspaceWellData(SBdb ws, Set<Integer> dataTypes) throws SQLException, SBException {
        // Needs a loaded well, since block.getWell() is dereferenced directly. Uses the same
        // all-four-depths out-of-range test as draw, but always with corrected depths and over the
        // whole block.
        WsWell wsWell= (WsWell)ws.getWell(block.getWell().getWellID());
        List<CoredInterval> toFill = new ArrayList<>();
        final float topDepth = block.getTopDepth();
        final float baseDepth = block.getBaseDepth();
        for (CoredInterval core : block.getWell().getCores().getList()) {
            double topUnshifted = core.getTopDepth();
            double baseUnshifted = core.getBaseDepth();
            double topShifted = block.getWell().getCorrectedDepth(topUnshifted);
            double baseShifted = block.getWell().getCorrectedDepth(baseUnshifted);
            if (topShifted < topDepth && topUnshifted < topDepth && baseShifted < topDepth && baseUnshifted < topDepth ||
                    topShifted > baseDepth && topUnshifted > baseDepth && baseShifted > baseDepth && baseUnshifted > baseDepth) {
                continue; //is entirely out of range
            }
            toFill.add(core);
        }
        // Cores are filled, and 19 added to dataTypes, only when at least one core overlaps the
        // block; the shift-column flag is passed on to fillCores.
        if (!toFill.isEmpty()) {
            wsWell.fillCores(toFill, null, p.coreShiftColumn.show());
            dataTypes.add(19);
        }
    }
}
