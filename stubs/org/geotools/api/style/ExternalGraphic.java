// Stand-in for GeoTools: an icon.
package org.geotools.api.style;

public class ExternalGraphic {
    private final javax.swing.Icon icon;

    ExternalGraphic(javax.swing.Icon icon) { this.icon = icon; }

    public javax.swing.Icon getInlineContent() { return icon; }
}
