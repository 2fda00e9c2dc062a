// Stand-in for GeoTools: a WFS URL.
package org.geotools.data.wfs.internal;

import java.net.URL;

public class WFSClient {
    private final URL capabilitiesURL;

    public WFSClient(URL capabilitiesURL) { this.capabilitiesURL = capabilitiesURL; }

    public URL getCapabilitiesURL() { return capabilitiesURL; }
}
