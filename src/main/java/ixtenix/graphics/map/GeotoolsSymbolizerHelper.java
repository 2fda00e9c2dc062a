/*
 * Builds GeoTools polygon symbolizers for map areas, either a solid fill or a fill with a tiled
 * icon, using shared style and filter factories; a null stroke colour gives a symbolizer with no
 * outline.
 */
package ixtenix.graphics.map;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.geotools.api.filter.FilterFactory;
import org.geotools.api.style.Fill;
import org.geotools.api.style.Graphic;
import org.geotools.api.style.StyleFactory;
import org.geotools.api.style.Symbolizer;
import org.geotools.factory.CommonFactoryFinder;

/**
 * Polygon symbolizers for map fills.
 */
public final class GeotoolsSymbolizerHelper {

    private static final StyleFactory SF = CommonFactoryFinder.getStyleFactory();
    private static final FilterFactory FF = CommonFactoryFinder.getFilterFactory();

    private GeotoolsSymbolizerHelper() {
    }

    public static Symbolizer buildSolidColourSymbolizer(Color fill, Color stroke, float strokeSize) {
        // The fill opacity is 1; the null geometry argument means the feature's default geometry
        // is used.
        return SF.createPolygonSymbolizer(stroke(stroke, strokeSize), SF.createFill(FF.literal(fill), FF.literal(1)), null);
    }

    /**
     * Fills with the icon repeated as a tile, of size pixels.
     */
    public static Symbolizer buildIconSymbolizer(ImageIcon icon, float size, Color fill, Color stroke, float strokeSize) {
        Graphic graphic = SF.createDefaultGraphic();
        // Cleared so that the icon is the only symbol in the graphic.
        graphic.graphicalSymbols().clear();
        graphic.graphicalSymbols().add(SF.createExternalGraphic(icon, "image/png"));
        // The tile size is given in the map's own units for symbols.
        graphic.setSize(FF.literal(size));
        Fill f = SF.createFill(FF.literal(fill), null, FF.literal(1), graphic);
        return SF.createPolygonSymbolizer(stroke(stroke, strokeSize), f, null);
    }

    private static org.geotools.api.style.Stroke stroke(Color colour, float width) {
        return colour == null ? null : SF.createStroke(FF.literal(colour), FF.literal(width));
    }
}
