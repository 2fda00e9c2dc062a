// Stand-in for GeoTools: a map layer.
package org.geotools.map;

public class Layer {
}
