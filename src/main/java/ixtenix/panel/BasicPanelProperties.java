/*
 * Keeps one panel type's properties in two places: an ordered list of property items that
 * subclasses fill, and the public instance fields of the subclass, read by reflection.
 * getPropertiesString writes every item and then every field as a name=value line, and
 * setValuesFromPropertiesString reads such lines back. copy and isSimilarTo work by replaying or
 * comparing that text. A shape store item appears in the text only as an ID, so its value has to
 * be loaded and set separately through setProperty.
 */
package ixtenix.panel;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import ixtenix.panel.spatial.SBShapeStore;

/**
 * Panel properties kept as "Name=value" lines: one per item, then one per public instance field of the subclass
 * (named as the field; read back through the field type's valueOf(String)).
 */
public class BasicPanelProperties implements PanelProperties {

    private final PanelType type;
    protected final List<PanelPropertyItem<?>> items = new ArrayList<>();
    /**
     * The shape store ID read from the string; 0 when there is none or the value is not a number.
     */
    private int shapeStoreID;

    public BasicPanelProperties(PanelType type) {
        this.type = type;
    }

    @Override
    public PanelType getType() {
        return type;
    }

    /** Null or empty keeps the defaults; a shape store item records the stored ID and keeps its value. */
    public void setValuesFromPropertiesString(String props) {
        if (props == null) {
            return;
        }
        List<Field> fields = fields();
        // Lines without '=' are skipped; the name runs to the first '=', so a value may itself
        // contain '='.
        for (String line : props.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = line.substring(0, eq);
            String value = line.substring(eq + 1);
            // A name is applied to every item and every field with that name, not just the first
            // match.
            for (PanelPropertyItem<?> item : items) {
                if (item.getName().equals(name)) {
                    if (item.getType() == SBShapeStore.class) {
                        // Only digits count as an ID, e.g. 42 gives 42 while an empty value or -1
                        // gives 0; the item's own value is left unchanged.
                        shapeStoreID = value.matches("\\d+") ? Integer.parseInt(value) : 0;
                    } else {
                        item.setStringValue(value);
                    }
                }
            }
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    try {
                        // wrap turns a primitive field type into its box, e.g. float into Float,
                        // before the class is handed to PanelPropertyItem.valueOf.
                        f.set(this, PanelPropertyItem.valueOf(value, MethodType.methodType(f.getType()).wrap().returnType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public String getPropertiesString() {
        StringBuilder sb = new StringBuilder();
        for (PanelPropertyItem<?> item : items) {
            sb.append(item.getName()).append('=').append(item.getStringValue()).append('\n');
        }
        try {
            for (Field f : fields()) {
                Object v = f.get(this);
                // Enums are written by name(), so a toString override does not change the text; a
                // null value is written as "null".
                sb.append(f.getName()).append('=').append(v instanceof Enum<?> e ? e.name() : v).append('\n');
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private List<Field> fields() {
        List<Field> list = new ArrayList<>();
        // getFields returns the public fields, inherited ones included, in no guaranteed order.
        for (Field f : getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list;
    }

    @Override
    public int getShapeStoreID() {
        return shapeStoreID;
    }

    @Override
    public boolean setProperty(int nProp, Object prop) {
        // nProp indexes items; the value must be of the item's type, or the cast throws
        // ClassCastException.
        return set(items.get(nProp), prop);
    }

    private static <T> boolean set(PanelPropertyItem<T> item, Object value) {
        return item.setValue(item.getType().cast(value));
    }

    @Override
    public Object getProperty(int nProp) {
        return items.get(nProp).getValue();
    }

    @Override
    public int getnProps() {
        return items.size();
    }

    @Override
    public PanelProperties copy() {
        // Copies by a round trip through the string, so the copy carries the shape store only as
        // its ID.
        return getType().createProperties(getPropertiesString());
    }

    @Override
    public void copy(PanelProperties pp) {
        setValuesFromPropertiesString(pp.getPropertiesString());
    }

    @Override
    public boolean isSimilarTo(PanelProperties comp) {
        // Two properties are similar only if they have the same class and identical text, so every
        // item and field value must match.
        return comp != null && comp.getClass() == getClass() && comp.getPropertiesString().equals(getPropertiesString());
    }
}
