/*
 * Builds a map from the SHAPE panel templates of a block template and draws it with the GeoTools
 * StreamingRenderer. Panel templates of other types are skipped. Each draw assembles a fresh
 * MapContent from the layer factories, paints it into the block's rectangle on a scaled copy of
 * the graphics, disposes of both, and then frames the rectangle on the original graphics.
 */
package ixtenix.block;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;

import ixtenix.core.BlockTemplate;
import ixtenix.core.Chart;
import ixtenix.core.ChartManager;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.correlation.CorrelationType;
import ixtenix.graphics.SBGraphics;
import ixtenix.panel.PanelType;
import ixtenix.panel.spatial.LayerShape;
import ixtenix.panel.spatial.SBLayerFactory;

import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.renderer.lite.StreamingRenderer;

import util.SBException;

/**
 * A map of the shape layers of a block template.
 */
public class MapBlock extends ChartBlockBase {

    private final MapBlockProperties p;
    private final List<SBLayerFactory> layers = new ArrayList<>();

    public MapBlock(ChartManager m, BlockTemplate t, MapBlockProperties p) throws SQLException, SBException {
        super(t.getName());
        this.p = p;
        for (PanelOcc occ : t.getPanels()) {
            PanelTemplate pt = m.getPanelTemplate(occ.getPanelID());
            // Each occurrence's panel template is looked up by ID through the manager; one of any
            // other type adds no layer.
            if (pt.getType() == PanelType.SHAPE) {
                layers.add(new LayerShape(pt, occ, this));
            }
        }
    }

    public MapBlockProperties getProp() {
        return p;
    }

    @Override
    public float getWidth(ChartProperties cp) {
        return p.getWidth();
    }

    @Override
    public float getHeight() {
        return p.getHeight();
    }

    public List<SBLayerFactory> getLayers() {
        return layers;
    }

    /** Renders the layers onto the block's rectangle in units of about a point (their sizes' unit), then frames it. */
    @Override
    public void draw(SBGraphics g, float x, float y, ChartProperties cp, Chart.Mode mode,
            EnumMap<CorrelationType, HashSet<CorrelationPoint>> cLines) {
        MapContent content = new MapContent();
        for (SBLayerFactory f : layers) {
            Layer layer = f.createLayer(cp);
            // A factory that returns null leaves its layer out of this draw only.
            if (layer != null) {
                content.addLayer(layer);
            }
        }
        // The translate and scale go onto a copy, so the caller's g keeps its transform; the copy
        // is disposed after painting.
        Graphics2D g2 = (Graphics2D) g.getGraphics().create();
        // Dividing the size in mm by 0.3527 gives about points; the 80 x 80 mm block in Example
        // renders into a 227 x 227 area.
        Rectangle area = new Rectangle(Math.round(p.getWidth() / 0.3527f), Math.round(p.getHeight() / 0.3527f));
        g2.translate(x, y);
        // Scales that area back to the block's exact size in mm, which also absorbs the rounding
        // (80 / 227 ≈ 0.352).
        g2.scale(p.getWidth() / area.width, p.getHeight() / area.height);
        StreamingRenderer renderer = new StreamingRenderer();
        renderer.setMapContent(content);
        // The area of the map is the envelope passed through the CRS code's getMaxBounds.
        renderer.paint(g2, area, p.getCrsCode().getMaxBounds(p.getReferenceEnvelopeWGS84()));
        g2.dispose();
        content.dispose();
        g.setColor(cp.foreground);
        // The frame is drawn on the original graphics, outside the renderer's transform.
        g.setStroke(0.2f);
        g.drawRect(x, y, p.getWidth(), p.getHeight());
    }
}
