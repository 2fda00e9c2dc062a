/*
 * Pairs a feature attribute name with a label font size, and cannot be changed once built.
 * getStringValue writes the pair as text in the form name:SIZE, and fromString reads it back.
 * toString gives only the name for display.
 */
package ixtenix.panel.spatial;

import java.util.Objects;

import ixtenix.core.ChartProperties.FontSizeExtended;

public class MapLabelAttribute {
    
    private final String attributeName;
    
    private final FontSizeExtended fontSize;

    public MapLabelAttribute(String attributeName, FontSizeExtended fontSize) {
        this.attributeName = attributeName;
        this.fontSize = fontSize;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public FontSizeExtended getFontSize() {
        return fontSize;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        MapLabelAttribute that = (MapLabelAttribute) o;
        return Objects.equals(attributeName, that.attributeName) && fontSize == that.fontSize;
    }

    @Override
    public int hashCode() {
        return Objects.hash(attributeName, fontSize);
    }

    /**
     * Splits at the last colon, so names may themselves contain colons: road:type:SMALL gives the
     * name road:type with SMALL. A size that matches no constant falls back to SMALL.
     */
    public static MapLabelAttribute fromString(String s) {
        int i = s.lastIndexOf(':');
        String name = s.substring(0, i);
        String fontSizeString = s.substring(i + 1);

        FontSizeExtended fontSize = matchFontSizeOrDefault(fontSizeString, FontSizeExtended.SMALL);

        return new MapLabelAttribute(name, fontSize);
    }

    /**
     * Matches constant names exactly, case included; when nothing matches, the default is
     * returned.
     */
    private static FontSizeExtended matchFontSizeOrDefault(String stringValue, FontSizeExtended defaultValue) {
        FontSizeExtended value = defaultValue;
        for (FontSizeExtended f : FontSizeExtended.values()) {
            if (f.name().equals(stringValue)) {
                value = f;
                break;
            }
        }
        return value;
    }

    @Override
    public String toString() {
        return attributeName;
    }

    public String getStringValue() {
        return attributeName+":"+fontSize.name();
    }

}
