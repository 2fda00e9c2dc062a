package ixtenix.panel;

/**
 * The settings of a panel, stored with its template as a properties string.
 */
public interface PanelProperties {

    PanelType getType();

    String getPropertiesString();

    int getShapeStoreID();

    boolean setProperty(int nProp, Object prop);

    Object getProperty(int nProp);

    int getnProps();

    /**
     * A new object; in the tests its properties string equals this one's.
     */
    PanelProperties copy();

    void copy(PanelProperties pp);

    boolean isSimilarTo(PanelProperties comp);
}
