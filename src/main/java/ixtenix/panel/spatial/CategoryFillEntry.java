package ixtenix.panel.spatial;

import ixtenix.graphics.text.MapFill;

/**
 * The fill of the features whose category property has a value.
 */
public class CategoryFillEntry {

    private final Object value;
    private final MapFill fill;

    /**
     * value is matched against the features' category property; in the tests it is a string such
     * as "SHOAL".
     */
    public CategoryFillEntry(Object value, MapFill fill) {
        this.value = value;
        this.fill = fill;
    }

    public Object getValue() {
        return value;
    }

    public MapFill getFill() {
        return fill;
    }
}
