// Stand-in for GeoTools: a symbolizer of labels.
package org.geotools.api.style;

public class TextSymbolizer extends Symbolizer {
    TextSymbolizer() { super(Kind.TEXT, null, null, null); }
}
