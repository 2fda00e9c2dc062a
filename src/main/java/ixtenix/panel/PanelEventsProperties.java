package ixtenix.panel;

import com.stratadata.model3.Discipline;

import java.awt.Color;

import ixtenix.core.ChartProperties.FontSizeExtended;

import model3.CompositeStandard;

/**
 * Settings of the events panel: public fields and items, all stored in the properties string
 * (the composite standard by its ID, loaded with the template).
 */
public class PanelEventsProperties extends BasicPanelProperties {

    /** Colours of the disciplines, in their order. */
    private static final Color[] COLOURS = {Color.BLACK, Color.BLUE, new Color(200, 0, 0), new Color(0, 130, 0)};

    /** Gap between the event column and the comments column. */
    private static final float COMMENTS_GAP = 2f;

    public float columnWidth = 60;
    public FontSizeExtended fontSize = FontSizeExtended.MEDIUM;
    public boolean showCommentsColumn = false;
    public float commentsColumnWidth = 30;
    public boolean showCmpStdAge = false;
    public boolean abrs = false;
    public boolean eventNames = true;
    public boolean confidence = false;

    private final PanelPropertyItem<Boolean> singleColumn = PanelPropertyItem.nonNullable("Single column", false);
    private final PanelPropertyItem<Boolean> showDepths = PanelPropertyItem.nonNullable("Show depths", true);
    private final PanelPropertyItem<Boolean> showType = PanelPropertyItem.nonNullable("Show type", true);
    private final PanelPropertyItem<Boolean> useColours = PanelPropertyItem.nonNullable("Colour by discipline", false);
    private final PanelPropertyItem<Integer> cmpStdID = PanelPropertyItem.nonNullable("Composite standard", 0);
    private CompositeStandard cmpStd;

    public PanelEventsProperties() {
        super(PanelType.EVENTS);
        items.add(singleColumn);
        items.add(showDepths);
        items.add(showType);
        items.add(useColours);
        items.add(cmpStdID);
    }

    public boolean singleColumn() {
        return singleColumn.getValue();
    }

    public boolean showDepths() {
        return showDepths.getValue();
    }

    public boolean showType() {
        return showType.getValue();
    }

    public boolean useColours() {
        return useColours.getValue();
    }

    /** The event column, and the comments column when shown. */
    public float panelWidth() {
        return columnWidth + (showCommentsColumn ? COMMENTS_GAP + commentsColumnWidth : 0);
    }

    public Color getColor(Discipline d) {
        return COLOURS[d.ordinal()];
    }

    public Color getColor(int discID) {
        return getColor(Discipline.fromID(discID));
    }

    public CompositeStandard getCmpStd() {
        return cmpStd;
    }

    public void setCmpStd(CompositeStandard cmpStd) {
        this.cmpStd = cmpStd;
        cmpStdID.setValue(cmpStd == null ? 0 : cmpStd.getID());
    }

    public int getCmpStdID() {
        return cmpStdID.getValue();
    }

    /** The copy shares the loaded composite standard. */
    @Override
    public PanelProperties copy() {
        PanelEventsProperties p = (PanelEventsProperties) super.copy();
        p.cmpStd = cmpStd;
        return p;
    }
}
