package ixtenix.panel;

import com.stratadata.util.depth.DepthUtils;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.function.DoubleUnaryOperator;

import ixtenix.block.BlockProperties;
import ixtenix.block.ChartBlock;
import ixtenix.block.CorrelationPoint;
import ixtenix.block.WellBlock;
import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;

import model3.SBdb;

import util.SB;
import util.SBException;
import util.listener.WeakListenerList;

/**
 * A column of a chart block, drawn from a panel template beside the block's depth scale.
 */
@SuppressWarnings("deprecation")
public abstract class SBPanel implements Observer {

    /**
     * Fill of the water above the seabed in drawSeaBed.
     */
    private static final Color SEA = new Color(200, 230, 255);

    public interface Listener {
        void onPanelDataChanged(SBPanel p);
    }

    private final WeakListenerList<Listener> listeners = new WeakListenerList<>();

    /** The subclass keeps the template's properties. */
    SBPanel(PanelTemplate template, PanelOcc occ) {
    }

    /** Creates the panel for the template's type; it observes the block's well, if any. */
    public static SBPanel create(PanelTemplate t, WellBlock block, PanelOcc occ) throws SQLException, SBException {
        // Only these three types have a chart panel; any other type throws, so a new type needs
        // its own case here.
        SBPanel p = switch (t.getType()) {
            case CORES -> new PanelCores(t, block, occ);
            case ACCUMRATE -> new PanelAccumulationRate(block, t, occ);
            case EVENTS -> new PanelEvents(t, block, occ);
            default -> throw new IllegalArgumentException("No chart panel for " + t.getType());
        };
        // A block without a well gets a panel that no well notifies.
        if (block.getWell() != null) {
            block.getWell().addObserver(p);
        }
        return p;
    }

    /**
     * All n items are the same size.
     */
    public static void moveSamplePositions(int n, float[] pos, float size, float top, float bottom) {
        float[] sizes = new float[n];
        Arrays.fill(sizes, size);
        moveSamplePositions(n, pos, sizes, top, bottom);
    }

    /**
     * Moves the items apart so that none overlaps the next (item i spans [pos[i], pos[i] + sizes[i]]), each as near
     * its own position as it can be (least squares, by pool adjacent violators), with pos[0] >= top and
     * pos[n-1] <= bottom where there is room; where there is not, the top wins.
     */
    public static void moveSamplePositions(int n, float[] pos, float[] sizes, float top, float bottom) {
        // Nothing to move; off[n - 1] below would be out of range.
        if (n == 0) {
            return;
        }
        // off[i] is the sum of the sizes before item i, so a run packed from some start puts item
        // i at start + off[i].
        float[] off = new float[n];
        for (int i = 1; i < n; i++) {
            off[i] = off[i - 1] + sizes[i - 1];
        }
        double[] sum = new double[n];
        int[] count = new int[n];
        int m = 0;
        for (int i = 0; i < n; i++) {
            // The run start that would leave item i at its own position.
            sum[m] = pos[i] - off[i];
            count[m++] = 1;
            // Merge back while a block's mean start exceeds the next one's; the means end
            // nondecreasing and each block's items sit packed at their mean start. E.g. sizes 10,
            // pos {20, 25, 60}: starts {20, 15, 40}, the first two merge at 17.5, giving {17.5,
            // 27.5, 60}.
            while (m > 1 && sum[m - 2] / count[m - 2] > sum[m - 1] / count[m - 1]) {
                sum[m - 2] += sum[m - 1];
                count[m - 2] += count[m - 1];
                m--;
            }
        }
        // The latest run start that still leaves pos[n - 1] <= bottom.
        float maxStart = bottom - off[n - 1];
        for (int b = 0, i = 0; b < m; b++) {
            // The clamp keeps the starts nondecreasing, so blocks never overlap; when top >
            // maxStart every block starts at top and the last items pass bottom.
            float start = Math.max(top, Math.min(maxStart, (float) (sum[b] / count[b])));
            for (int k = 0; k < count[b]; k++, i++) {
                pos[i] = start + off[i];
            }
        }
    }

    public static float getPanelCaptionHeight(ChartProperties cp, Chart.Mode mode) {
        return mode == Chart.Mode.NO_HEADER ? 0 : cp.panelCaptionHeight;
    }

    public static float getPanelSubHeaderHeight(ChartProperties cp, Chart.Mode mode) {
        // The rest of the header below the caption row; both parts are 0 without a header.
        return mode == Chart.Mode.NO_HEADER ? 0 : cp.getPanelHeaderHeight() - cp.panelCaptionHeight;
    }

    public float getPanelHeaderHeight(ChartProperties cp, Chart.Mode mode) {
        return getPanelCaptionHeight(cp, mode) + getPanelSubHeaderHeight(cp, mode);
    }

    /** The height a subheader text may take, leaving a margin in its row. */
    public float getMaxSubheaderStringHeight(ChartProperties cp) {
        // One unit less than the subheader row.
        return getPanelSubHeaderHeight(cp, Chart.Mode.NORMAL) - 1f;
    }

    /** 0: each well's default interpretation. */
    public int getInterpID(WellBlock b) {
        return 0;
    }

    /** Shades the water, from the block top down to the seabed of the well's header, when the seabed lies in the block. */
    public void drawSeaBed(SBGraphics g, ChartProperties cp, BlockProperties bp, WellBlock block, DoubleUnaryOperator conv, float x, float y) {
        if (block.getWell() == null) {
            return;
        }
        double seabed = block.getWell().getHeader().getSeabed();
        // Strictly below the top: a seabed at the top depth leaves nothing to shade.
        if (seabed > block.getTopDepth() && seabed <= block.getBaseDepth()) {
            float top = (float) conv.applyAsDouble(block.getTopDepth());
            // conv gives offsets from y; the height runs from the block top down to the seabed.
            g.fillRect(x, y + top, getWidth(bp), (float) conv.applyAsDouble(seabed) - top, SEA);
        }
    }

    /** Writes s in the subheader row of the header whose top is y. */
    public void drawSubHeader(SBGraphics g, float x1, float x2, float y, ChartProperties cp, BlockProperties bp, String s) {
        g.setColor(cp.foreground);
        g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
        // The subheader row starts below the caption row.
        g.drawStringBox(s, s, x1, y + cp.panelCaptionHeight, x2 - x1, getMaxSubheaderStringHeight(cp), true, true, 3, null);
    }

    /** A depth in bp's units, at most dp decimals (trailing zeros dropped). */
    public String getBoundaryLabel(BlockProperties bp, double depthM, int dp, boolean withUnits) {
        double v = SB.round(DepthUtils.convFromM(depthM, bp.getDepthUnits()), dp);
        // toPlainString writes 1210.0 as "1210" rather than "1.21E+3"; with dp 2, 1234.567 gives
        // "1234.57".
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString() + (withUnits ? bp.getDepthUnits().getAbr() : "");
    }

    /** Confidence 1 is the full colour; each further step is 40% nearer white. */
    public static Color getConfidenceColor(int confidence, Color c) {
        // Confidence below 1 counts as 1. E.g. confidence 3: f = 0.36, so a channel of 0 becomes
        // 163 and 255 stays 255; alpha is kept.
        double f = Math.pow(0.6, Math.max(confidence, 1) - 1);
        return new Color(lighter(c.getRed(), f), lighter(c.getGreen(), f), lighter(c.getBlue(), f), c.getAlpha());
    }

    private static int lighter(int channel, double f) {
        return (int) Math.round(255 - (255 - channel) * f);
    }

    public void setDataChanged() {
    }

    public void notifyListeners() {
        for (Listener l : listeners.getListeners()) {
            l.onPanelDataChanged(this);
        }
    }

    public void addListener(Listener l) {
        listeners.addListener(l);
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    public boolean hasData(BlockProperties bp) {
        return true;
    }

    /** The shallowest (upper) or deepest depth of the panel's data, null when unknown. */
    public Float getDataBound(boolean upper) {
        return null;
    }

    /** Copies the panel's data of the block's well into the workspace, adding the data types filled. */
    public void fillWorkspaceWellData(SBdb ws, Set<Integer> dataTypes) throws SQLException, SBException {
    }

    public boolean drawsLines(CorrelationType t) {
        return false;
    }

    protected Class<? extends PanelProperties> getPropertiesClass() {
        // Needs getProperties() to be non-null.
        return getProperties().getClass();
    }

    /** Frames the header (caption and subheader rows) whose top is y and writes the caption. */
    public void drawCaption(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode) {
        if (mode == Chart.Mode.NO_HEADER) {
            return;
        }
        float w = getWidth(bp);
        g.setColor(cp.foreground);
        g.setStroke(0.2f);
        g.drawRect(x, y, w, getPanelHeaderHeight(cp, mode));
        // The line between the caption row and the subheader row.
        g.drawLine(x, y + cp.panelCaptionHeight, x + w, y + cp.panelCaptionHeight);
        g.setFont(cp.font, Font.BOLD, cp.getFontSize());
        // Centres the caption vertically in its row.
        g.drawString(getCaption(), x, y + (cp.panelCaptionHeight + g.stringHeightSB()) / 2, w, 0, true);
        // Restores the plain font for later drawing.
        g.setFont(cp.font, Font.PLAIN, cp.getFontSize());
    }

    public abstract ChartBlock getBlock();

    public abstract float getWidth(BlockProperties bp);

    /** The data object at (x, y), y below bp's body top. */
    public abstract Object getObject(float x, float y, ChartProperties cp, BlockProperties bp, float zoom);

    /** Draws the panel with its header top at (x, y); returns its right edge. */
    public abstract float draw(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode,
            EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines);

    public abstract String getTooltip(float x, float y, ChartProperties cp, BlockProperties bp, float zoom);

    public abstract PanelProperties getProperties();

    public abstract void setProperties(PanelProperties p);

    protected abstract String getCaption();
}
