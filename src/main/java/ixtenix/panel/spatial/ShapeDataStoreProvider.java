package ixtenix.panel.spatial;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.geotools.api.data.DataStore;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.wfs.WFSDataStore;

/**
 * Opens the data store a shape store names: a WFS server for an http(s) URL, else a shapefile.
 */
public final class ShapeDataStoreProvider {

    private ShapeDataStoreProvider() {
    }

    public static DataStore getDataStore(SBShapeStore store) throws ShapeDataStoreException {
        String url = store.getUrl();
        try {
            if (url.matches("(?i)https?://.*")) {
                return new WFSDataStore(new URL(url), store.isLongitudeFirst());
            }
            return new ShapefileDataStore(new File(url));
        } catch (IOException e) {
            throw new ShapeDataStoreException("Cannot open shape store " + store.getName() + " at " + url, e);
        }
    }
}
