/*
 * A named setting with a typed value and a text form. The constructor infers the property type
 * from the class. getStringValue writes colours as eight-digit ARGB hex, stores by ID, enums by
 * name and the rest by toString. setStringValue reads text back through valueOf, turning nullText
 * into null for nullable items. setValue reports whether the value changed.
 */
package ixtenix.panel;

import java.awt.Color;
import java.util.Objects;

import ixtenix.panel.spatial.SBShapeStore;

/**
 * One named, typed setting of a panel, written to the properties string as text.
 */
public class PanelPropertyItem<T> {

    public enum PropertyType { SIMPLE, COLOUR, ENUM, STORE }

    private final Class<T> type;
    private final String name;
    private final boolean nullable;
    private final PropertyType propertyType;
    private T value;
    /**
     * For a nullable item, text equal to this reads back as null, so a String value equal to it
     * cannot survive a round trip.
     */
    private String nullText = "None";

    /**
     * A class that inferPropertyType does not accept throws IllegalArgumentException here.
     */
    public PanelPropertyItem(Class<T> type, String name, T defaultValue, boolean nullable) {
        this.type = type;
        this.name = name;
        this.value = defaultValue;
        this.nullable = nullable;
        this.propertyType = inferPropertyType(type);
    }

    public static <T> PanelPropertyItem<T> nullable(String name, Class<T> type) {
        return new PanelPropertyItem<>(type, name, null, true);
    }

    public static <T> PanelPropertyItem<T> nullable(String name, T defaultValue) {
        return new PanelPropertyItem<>(classOf(defaultValue), name, defaultValue, true);
    }

    /**
     * The default must not be null: classOf calls getClass on it.
     */
    public static <T> PanelPropertyItem<T> nonNullable(String name, T defaultValue) {
        return new PanelPropertyItem<>(classOf(defaultValue), name, defaultValue, false);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> classOf(T value) {
        // An enum constant with a body is a subclass; getDeclaringClass gives the enum itself, so
        // isEnum holds and its valueOf is found.
        return (Class<T>) (value instanceof Enum<?> e ? e.getDeclaringClass() : value.getClass());
    }

    public void setNullText(String nullText) {
        this.nullText = nullText;
    }

    public String getName() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    /** @return whether the value changed */
    public boolean setValue(T value) {
        // Equal values, including two nulls, leave the item unchanged and return false.
        if (Objects.equals(this.value, value)) {
            return false;
        }
        this.value = value;
        return true;
    }

    protected PropertyType inferPropertyType(Class c) {
        if (c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class) {
            return PropertyType.SIMPLE;
        } else if (c == Color.class) {
            return PropertyType.COLOUR;
        } else if (c.isEnum()) {
            return PropertyType.ENUM;
        } else if (c == SBShapeStore.class) {
            return PropertyType.STORE;
        }
        throw new IllegalArgumentException("No panel property of type " + c.getName());
    }

    public String getStringValue() {
        if (value == null) {
            return nullText;
        }
        return switch (propertyType) {
            // getRGB includes alpha, so an opaque Color(70, 130, 180) becomes "#ff4682b4".
            case COLOUR -> String.format("#%08x", ((Color) value).getRGB());
            case STORE -> Integer.toString(((SBShapeStore) value).getShapeStoreID());
            case ENUM -> ((Enum<?>) value).name();
            case SIMPLE -> value.toString();
        };
    }

    public Object getValueFromString(String s, Class c) {
        return valueOf(s, c);
    }

    /** Reads a String, Color ("#aarrggbb") or any class with a static valueOf(String) (wrappers, enums). */
    static Object valueOf(String s, Class<?> c) {
        if (c == String.class) {
            return s;
        } else if (c == Color.class) {
            // Skips the leading '#'. Parsing as unsigned accepts an alpha byte of ff, which is
            // above the int range, and hasAlpha true keeps that alpha.
            return new Color(Integer.parseUnsignedInt(s.substring(1), 16), true);
        }
        try {
            // Calls the static valueOf with no receiver, e.g. Float.valueOf("30.0"). A parse
            // failure arrives wrapped in InvocationTargetException, a
            // ReflectiveOperationException, and so becomes IllegalArgumentException.
            return c.getMethod("valueOf", String.class).invoke(null, s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read a " + c.getSimpleName() + " from '" + s + "'", e);
        }
    }

    public void setStringValue(String s) {
        // type.cast throws if the parsed object is not of this item's class.
        setValue(nullable && s.equals(nullText) ? null : type.cast(getValueFromString(s, type)));
    }
}
