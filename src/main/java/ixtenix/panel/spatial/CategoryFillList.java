/*
 * Pairs the name of one feature property with the list of fill entries chosen by that property's
 * values; both are fixed at construction and returned by reference.
 */
package ixtenix.panel.spatial;

import java.util.List;

/**
 * Fills by the value of one feature property.
 */
public class CategoryFillList {

    private final String propertyName;
    private final List<CategoryFillEntry> list;

    public CategoryFillList(String propertyName, List<CategoryFillEntry> list) {
        this.propertyName = propertyName;
        this.list = list;
    }

    public List<CategoryFillEntry> getList() {
        return list;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
