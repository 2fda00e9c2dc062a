// Stand-in for GeoTools: a map's layers.
package org.geotools.map;

import java.util.*;

public class MapContent {
    private final List<Layer> layers = new ArrayList<>();

    public void addLayer(Layer layer) { layers.add(layer); }

    public List<Layer> layers() { return layers; }

    /**
     * Layers are only dropped, not disposed.
     */
    public void dispose() { layers.clear(); }
}
