package ixtenix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.LoaderContext;
import com.github.weisj.jsvg.parser.SVGLoader;

/**
 * Draws an SVG marker into a tile for pattern fills.
 */
public class SVGFillArtist {

    private String svg;

    public void loadSVGFromString(String svg) {
        this.svg = svg;
    }

    /**
     * A tile of size + 2 gap pixels: the marker (its currentColor drawn in fill) in a size x size cell centred on the
     * background (transparent when null).
     */
    public ImageIcon buildIcon(int size, int gap, Color fill, Color background) {
        String coloured = svg.replace("currentColor", String.format("#%06x", fill.getRGB() & 0xffffff));
        SVGDocument doc = new SVGLoader().load(new ByteArrayInputStream(coloured.getBytes(StandardCharsets.UTF_8)),
                null, LoaderContext.createDefault());
        int tile = size + 2 * gap;
        BufferedImage image = new BufferedImage(tile, tile, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, tile, tile);
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        doc.render((Component) null, g, new ViewBox(gap, gap, size, size));
        g.dispose();
        return new ImageIcon(image);
    }
}
