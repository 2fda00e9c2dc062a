/*
 * Builds the event column of a well block. getChartObjects gathers the events of the block's well
 * interpretation, or four template events when there is no well, and merges a top and base of one
 * event at one depth into an EventPair. It then keeps those inside the shown depth range and sorts
 * them by y position. addEvents groups adjacent objects of one depth and type into shared lists,
 * sending bases to the second column when separate. draw and getObject set the shared field shown
 * before chart objects are read, because the range filter depends on it.
 */
package ixtenix.panel;

import com.stratadata.model3.Discipline;
import com.stratadata.model3.event.EventType;

import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;

import ixtenix.block.BlockProperties;
import ixtenix.block.CorrelationPoint;
import ixtenix.block.WellBlock;
import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;
import ixtenix.util.ChartObject;

import model3.Sample;
import model3.WellEvent;
import model3.WellInterp;

import util.SBException;
import util.exception.StackError;

/**
 * The events of the block's well interpretation at their depths (template events when the block has no well):
 * the events of one depth and type share one label, a top and a base of one event at one depth are one EventPair.
 */
public class PanelEvents extends PanelEventsBase {

    /**
     * The block whose well and depth scale give the events and their positions.
     */
    private final WellBlock block;
    /** The part of the block being drawn or asked about: its events are the chart objects. */
    private BlockProperties shown;

    /** A top (e1) and a base (e2) of one event at one depth, drawn as one single event. */
    public static class EventPair {
        /**
         * Both are kept, so the pair's depth and its ID are those of the top, e1.
         */
        final WellEvent e1, e2;

        EventPair(WellEvent e1, WellEvent e2) {
            this.e1 = e1;
            this.e2 = e2;
        }
    }

    /**
     * A null occ is replaced by a new PanelOcc for the template's ID; the template's properties
     * must be PanelEventsProperties, or the cast throws.
     */
    PanelEvents(PanelTemplate template, WellBlock block, PanelOcc occ) {
        super(template, occ != null ? occ : new PanelOcc(template.getID()));
        this.block = block;
        this.p = (PanelEventsProperties) template.getProperties();
    }

    /** One ChartObject per event in the range shown, in depth order. */
    @Override
    List<ChartObject> getChartObjects(ChartProperties cp) throws SBException, SQLException {
        // Holds WellEvent, TemplateEvent and, after pairing, EventPair objects, hence Object.
        List<Object> events = new ArrayList<>();
        if (block.getWell() == null) {
            // Template events at sample depths 25, 40, 40 and 65; they are not WellEvents, so the
            // top and base at 40 stay unpaired.
            events.add(new TemplateEvent(EventType.TOP, "Species A", new Sample(25), Discipline.FORAMINIFERA));
            events.add(new TemplateEvent(EventType.TOP, "Species B", new Sample(40), Discipline.NANNOFOSSILS));
            events.add(new TemplateEvent(EventType.BASE, "Species C", new Sample(40), Discipline.PALYNOLOGY));
            events.add(new TemplateEvent(EventType.BASE, "Species D", new Sample(65), Discipline.FORAMINIFERA));
        } else {
            WellInterp interp = block.getWell().getInterp(getInterpID(block));
            // A missing interpretation leaves the list empty, so the result is an empty list.
            if (interp != null) {
                events.addAll(interp.getEvents());
            }
        }
        pairTopsAndBases(events);
        List<ChartObject> list = new ArrayList<>();
        for (Object o : events) {
            double depth = depth(o);
            // Inclusive at both ends, from the depth at y 0 to the depth at shown's height; shown
            // must already be set, or this throws.
            if (depth >= block.getDepth(0, shown) && depth <= block.getDepth(shown.getHeight(), shown)) {
                list.add(new ChartObject(o, block.scaleDepth((float) depth), depth));
            }
        }
        // Sorted by y position, the order compareTo of ChartObject uses.
        Collections.sort(list);
        return list;
    }

    /**
     * For each top WellEvent, the first base WellEvent with the same event ID and exactly equal
     * depth replaces it as an EventPair, and the base is removed. An EventPair is not a WellEvent,
     * so each top pairs once and a second matching base stays alone.
     */
    private static void pairTopsAndBases(List<Object> events) {
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i) instanceof WellEvent top && top.getTypeObj() == EventType.TOP) {
                for (int j = 0; j < events.size(); j++) {
                    if (events.get(j) instanceof WellEvent base && base.getTypeObj() == EventType.BASE
                            && base.getEvent().getEvID() == top.getEvent().getEvID() && base.getDepth() == top.getDepth()) {
                        events.set(i, new EventPair(top, base));
                        events.remove(j);
                        // Removing a base that sat before i shifts the pair down one place. For
                        // example, with a base at 0 and a top at 2, the pair moves to 1, i becomes
                        // 1, and the loop next checks 2.
                        i -= j < i ? 1 : 0;
                        break;
                    }
                }
            }
        }
    }

    /**
     * A pair's depth is its top's; anything that is neither a pair nor a WellEvent is cast to
     * TemplateEvent.
     */
    private static double depth(Object o) {
        if (o instanceof EventPair pair) {
            o = pair.e1;
        }
        return o instanceof WellEvent e ? e.getDepth() : ((TemplateEvent) o).sample.getDepth();
    }

    /** Groups the events of one depth and type under one label; bases go to the right column when it is separate. */
    @Override
    void addEvents(ChartProperties cp, List<ChartObject> compositeList) {
        // Only the latest group is compared, so entries of one depth and type group together only
        // when adjacent in compositeList; both columns share this one latest group.
        ChartObject last = null;
        for (ChartObject co : compositeList) {
            EventType type = getEventType(co.getO());
            if (last != null && last.getDepth() == co.getDepth() && getEventType(last.getO()) == type) {
                ((List<Object>) last.getO()).add(co.getO());
            } else {
                // A new mutable list, so later entries of the same depth and type can be added to
                // it.
                last = new ChartObject(new ArrayList<>(List.of(co.getO())), co.getyPos(), co.getDepth());
                (separate && type == EventType.BASE ? chartObjects2 : chartObjects).add(last);
            }
        }
    }

    @Override
    float gethPosition(ChartProperties cp, BlockProperties bp) {
        // Horizontal position of bp's minimum on bp's scale type.
        return getBlock().scale(bp.getMin(), bp.getScaleType());
    }

    @Override
    public float draw(SBGraphics g, float x, float y, ChartProperties cp, BlockProperties bp, Chart.Mode mode,
            EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines) {
        try {
            // The sub-header goes only on the block's own properties, titled by the single-column
            // setting.
            if (mode != Chart.Mode.NO_HEADER && bp == block.getProp()) {
                drawSubHeader(g, x, x + getWidth(bp), y, cp, bp, p.singleColumn() ? "Events" : "Tops  /  Bases");
            }
            if (mode != Chart.Mode.HEADER_ONLY) {
                g.setFont(cp.font, Font.PLAIN, cp.getFontSize(p.fontSize));
                g.setStroke(0.1f);
                // Must precede anything that calls getChartObjects, which filters on shown's depth
                // range.
                shown = bp;
                setData(cp, bp, null, g);
                // Null when no correlation lines were passed or none of type EVENT exist.
                HashSet<CorrelationPoint> lines = cLines == null ? null : cLines.get(CorrelationType.EVENT);
                char units = block.getProp().getUnits();
                for (int i = 0; i < chartObjects.size(); i++) {
                    drawEvents(g, cp, mode, x, y, i, chartObjects.get(i), units, lines);
                }
                // The index restarts at 0 for the second column.
                for (int i = 0; i < chartObjects2.size(); i++) {
                    drawEvents(g, cp, mode, x, y, i, chartObjects2.get(i), units, lines);
                }
            }
        } catch (SQLException | SBException e) {
            // Errors are reported and the panel still returns its full width.
            StackError.showStackError("Error drawing events", e);
        }
        // The right edge of the panel, where the next panel starts.
        return x + getWidth(bp);
    }

    /** The event nearest y (y below bp's body top), if within two lines of text; else null. */
    @Override
    public Object getObject(float x, float y, ChartProperties cp, BlockProperties bp, float zoom) {
        // Turns y into a depth in bp and back into a block y, on the same scale as each object's
        // yPos.
        float yBlock = block.scaleDepth(block.getDepth(y, bp));
        shown = bp;
        ChartObject nearest = null;
        try {
            for (ChartObject co : getChartObjects(cp)) {
                // Strict comparison keeps the first of two equally near objects.
                if (nearest == null || Math.abs(co.getyPos() - yBlock) < Math.abs(nearest.getyPos() - yBlock)) {
                    nearest = co;
                }
            }
        } catch (SQLException | SBException e) {
            StackError.showStackError("Error reading events", e);
        }
        // Beyond two font sizes gives null: with size 10, an event 25 units away is not picked.
        // The raw event is returned, not a grouped list.
        return nearest == null || Math.abs(nearest.getyPos() - yBlock) > 2 * cp.getFontSize(p.fontSize) ? null : nearest.getO();
    }

    @Override
    public String getTooltip(float x, float y, ChartProperties cp, BlockProperties bp, float zoom) {
        Object o = getObject(x, y, cp, bp, zoom);
        try {
            // Without an object near y, the tooltip is the caption.
            return o == null ? getCaption() : getDepthString(o, cp) + ": " + getEventString(o, cp, false);
        } catch (SBException e) {
            return e.getMessage();
        }
    }

    @Override
    protected String getDepthString(Object o, ChartProperties cp) throws SBException {
        // The three event kinds take their depth from depth(o); other objects fall back to the
        // base class.
        if (o instanceof WellEvent || o instanceof EventPair || o instanceof TemplateEvent) {
            return getBoundaryLabel(block.getProp(), depth(o), 2, true);
        }
        return super.getDepthString(o, cp);
    }

    @Override
    public WellBlock getBlock() {
        return block;
    }

    @Override
    public void setProperties(PanelProperties prop) {
        // instanceof also rejects null, so null throws here too.
        if (!(prop instanceof PanelEventsProperties)) {
            throw new IllegalArgumentException("Attempt to set panel events properties to " + prop);
        }
        p = (PanelEventsProperties) prop;
    }

    @Override
    protected String getCaption() {
        return "Events";
    }
}
