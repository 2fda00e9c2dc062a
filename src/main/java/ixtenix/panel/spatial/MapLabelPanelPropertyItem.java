/*
 * Lets a MapLabelAttribute be edited and persisted like the other panel properties by converting
 * it to and from its name:SIZE text. Each override handles only that class and otherwise defers to
 * PanelPropertyItem.
 */
package ixtenix.panel.spatial;

import ixtenix.panel.PanelPropertyItem;

/**
 * A map label PanelPropertyItem holds a MapLabelAttribute and stores it
 * as a string (attribute:fontsize).
 */
public class MapLabelPanelPropertyItem extends PanelPropertyItem<MapLabelAttribute> {

    public MapLabelPanelPropertyItem() {
        super(MapLabelAttribute.class, "Map label", null, true);
        setNullText("<select>");
    }

    @Override
    protected PropertyType inferPropertyType(Class c) {
        if (c == MapLabelAttribute.class) return PropertyType.SIMPLE;
        return super.inferPropertyType(c);
    }

    @Override
    public String getStringValue() {
        // A null value fails the instanceof test and is handled by the superclass.
        if (getValue() instanceof MapLabelAttribute) {
            return getValue().getStringValue();
        }
        else {
            return super.getStringValue();
        }
    }

    @Override
    public Object getValueFromString(String s, Class c) {
        if (c == MapLabelAttribute.class) {
            return MapLabelAttribute.fromString(s);
        }
        else {
            return super.getValueFromString(s, c);
        }
    }

}
