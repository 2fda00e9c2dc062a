// Stand-in for GeoTools: a plain map renderer.
package org.geotools.renderer.lite;

import java.awt.*;
import java.awt.Font;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.List;
import javax.swing.ImageIcon;
import org.geotools.api.feature.simple.SimpleFeature;
import org.geotools.api.filter.expression.Expression;
import org.geotools.api.style.*;
import org.geotools.api.style.Stroke;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.*;
import org.locationtech.jts.awt.*;
import org.locationtech.jts.geom.*;

/**
 * Draws each feature layer's features straight onto the graphics, mapping coordinates to the paint
 * area without reprojecting them, where GeoTools reprojects layers to the map's coordinate
 * reference system.
 */
public class StreamingRenderer {
    private MapContent map;

    public void setMapContent(MapContent map) { this.map = map; }

    public void paint(Graphics2D g, Rectangle paintArea, ReferencedEnvelope mapArea) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clip(paintArea);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double sx = paintArea.width / mapArea.getWidth(), sy = paintArea.height / mapArea.getHeight();
        PointTransformation pt = (c, p) -> p.setLocation(paintArea.x + (c.x - mapArea.getMinX()) * sx,
                paintArea.y + (mapArea.getMaxY() - c.y) * sy);
        try {
            for (Layer layer : map.layers()) {
                if (!(layer instanceof FeatureLayer fl)) continue;
                for (FeatureTypeStyle fts : fl.getStyle().featureTypeStyles()) {
                    try (SimpleFeatureIterator i = fl.getFeatureSource().getFeatures().features()) {
                        while (i.hasNext()) draw(g2, pt, fts.rules(), i.next());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            g2.dispose();
        }
    }

    // Draws a feature with the rules accepting it, or else with the else-rules.
    private static void draw(Graphics2D g, PointTransformation pt, List<Rule> rules, SimpleFeature f) {
        if (!(f.getDefaultGeometry() instanceof Geometry geom) || geom.isEmpty()) return;
        List<Rule> accepting = rules.stream()
                .filter(r -> !r.isElseFilter() && (r.getFilter() == null || r.getFilter().evaluate(f))).toList();
        for (Rule r : accepting.isEmpty() ? rules.stream().filter(Rule::isElseFilter).toList() : accepting) {
            for (Symbolizer s : r.symbolizers()) draw(g, pt, s, f, geom);
        }
    }

    private static void draw(Graphics2D g, PointTransformation pt, Symbolizer s, SimpleFeature f, Geometry geom) {
        Point2D p = new Point2D.Double();
        switch (s.getKind()) {
            case POLYGON, LINE -> paint(g, s.getFill(), s.getStroke(), f, new ShapeWriter(pt).toShape(geom));
            case POINT -> {
                Mark m = (Mark) s.getGraphic().graphicalSymbols().get(0);
                double size = num(s.getGraphic().getSize(), f, 16);
                for (Coordinate c : (geom instanceof Puntal ? geom : geom.getCentroid()).getCoordinates()) {
                    pt.transform(c, p);
                    // Every mark is drawn as a circle of the graphic's size, whatever its shape
                    // name, unlike GeoTools, which draws the named shape.
                    paint(g, m.getFill(), m.getStroke(), f,
                            new Ellipse2D.Double(p.getX() - size / 2, p.getY() - size / 2, size, size));
                }
            }
            case TEXT -> {
                Object label = val(s.getLabel(), f), family = val(s.fonts().get(0).getFamily(), f);
                if (label == null) return;
                g.setFont(new Font((String) family, Font.PLAIN, (int) num(s.fonts().get(0).getSize(), f, 12)));
                g.setColor((Color) val(s.getFill().getColor(), f));
                pt.transform(geom.getInteriorPoint().getCoordinate(), p);
                // Labels are drawn even where they overlap, where GeoTools drops labels that
                // collide.
                g.drawString(label.toString(), (float) p.getX(), (float) p.getY());
            }
        }
    }

    // Fills (colour, or the icon of a graphic fill as a texture), then strokes.
    private static void paint(Graphics2D g, Fill fill, Stroke stroke, SimpleFeature f, Shape sh) {
        Graphic gf = fill == null ? null : fill.getGraphicFill();
        if (gf != null && gf.graphicalSymbols().get(0) instanceof ExternalGraphic e
                && ((ImageIcon) e.getInlineContent()).getImage() instanceof BufferedImage im) {
            g.setPaint(new TexturePaint(im, new Rectangle(im.getWidth(), im.getHeight())));
            g.fill(sh);
        } else if (fill != null && val(fill.getColor(), f) instanceof Color c) {
            g.setPaint(c);
            g.fill(sh);
        }
        if (stroke != null) {
            g.setColor((Color) val(stroke.getColor(), f));
            g.setStroke(new BasicStroke((float) num(stroke.getWidth(), f, 1)));
            g.draw(sh);
        }
    }

    private static Object val(Expression e, Object f) { return e == null ? null : e.evaluate(f); }

    private static double num(Expression e, Object f, double def) {
        return val(e, f) instanceof Number n ? n.doubleValue() : def;
    }
}
