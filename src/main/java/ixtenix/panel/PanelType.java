package ixtenix.panel;

import ixtenix.panel.spatial.LayerShapeProperties;

/**
 * The kinds of panel (and map layer) a panel template makes.
 */
public enum PanelType {
    CORES("Cores"), ACCUMRATE("Accumulation rate"), EVENTS("Events"), SHAPE("Shape layer");

    private final String descr;

    PanelType(String descr) {
        this.descr = descr;
    }

    public String getDescr() {
        return descr;
    }

    /**
     * Creates the properties of this type from a stored properties string (null for the defaults).
     */
    public BasicPanelProperties createProperties(String props) {
        BasicPanelProperties p = switch (this) {
            case CORES -> new PanelCoresProperties();
            case ACCUMRATE -> new PanelAccumulationRateProperties();
            case EVENTS -> new PanelEventsProperties();
            case SHAPE -> new LayerShapeProperties();
        };
        p.setValuesFromPropertiesString(props);
        return p;
    }
}
