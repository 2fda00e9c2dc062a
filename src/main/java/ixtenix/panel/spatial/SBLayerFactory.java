/*
 * Base of the factories that make a map layer for a panel template in a MapBlock. Subclasses build
 * the layer, load its data, and give its properties, a summary and an optional feature source. The
 * constructor keeps only the block.
 */
package ixtenix.panel.spatial;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Optional;

import ixtenix.block.MapBlock;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.listener.ChartEvent;
import ixtenix.listener.ChartUpdate;
import ixtenix.panel.PanelProperties;

import org.geotools.api.data.SimpleFeatureSource;
import org.geotools.map.Layer;

import util.SBException;

/**
 * Makes the map layer of a panel template in a map block.
 */
public abstract class SBLayerFactory {

    private final MapBlock block;

    public SBLayerFactory(PanelTemplate template, PanelOcc occ, MapBlock block) {
        this.block = block;
    }

    public MapBlock getBlock() {
        return block;
    }

    public abstract Layer createLayer(ChartProperties cp);

    public abstract void setData(ChartProperties cp);

    /**
     * Reloads the layer's data when the chart's data changed.
     */
    public void setData(ChartEvent e, ChartUpdate update) throws SBException, SQLException, IOException {
        // Any other update is ignored; a data update reloads through the abstract setData with the
        // chart's properties.
        if (update == ChartUpdate.DATA) {
            setData(e.getChart().getProp());
        }
    }

    public abstract PanelProperties getProperties();

    protected abstract Class<? extends PanelProperties> getPropertiesClass();

    public abstract String summaryString();

    public abstract Optional<SimpleFeatureSource> getFeatureSource();
}
