/*
 * Holds the settings of a shape layer as an ordered list of property items: shape store, feature
 * type name, line and fill colours, line width, point size and label. The order in which the
 * constructor adds the items fixes each property's index. setProperty and copy rely on those
 * indices, so reordering changes what an index refers to. Null colours mean no line or no fill
 * when LayerShape builds its style.
 */
package ixtenix.panel.spatial;

import java.awt.Color;

import ixtenix.panel.BasicPanelProperties;
import ixtenix.panel.PanelProperties;
import ixtenix.panel.PanelPropertyItem;
import ixtenix.panel.PanelType;

import org.geotools.api.data.DataStore;

/**
 * Properties of a shape layer: data source, feature type, styling and label.
 */
public class LayerShapeProperties extends BasicPanelProperties {

    private final PanelPropertyItem<SBShapeStore> shapeStore =
            PanelPropertyItem.nullable("Data source", SBShapeStore.class);

    private final PanelPropertyItem<String> featureTypeName =
            PanelPropertyItem.nullable("Feature type name", String.class);

    private final PanelPropertyItem<Color> lineColour = 
            PanelPropertyItem.nullable("Line colour", LINE_COLOUR);
    
    private final PanelPropertyItem<Color> fillColour = 
            PanelPropertyItem.nullable("Fill colour", FILL_COLOUR);
    
    private final PanelPropertyItem<Float> lineWidth = 
            PanelPropertyItem.nonNullable("Line width", 0.1f);

    private final PanelPropertyItem<Float> pointSize = 
            PanelPropertyItem.nonNullable("Point size", 5f);

    private final MapLabelPanelPropertyItem labelAttribute = 
            new MapLabelPanelPropertyItem();

    public LayerShapeProperties(String props, SBShapeStore shapeStore) {
        super(PanelType.SHAPE);

        items.add(this.shapeStore);
        items.add(featureTypeName);
        items.add(lineColour);
            // The null text labels the empty choice; a null colour leaves the stroke or fill out
            // of the layer's style.
            lineColour.setNullText("No line");
        items.add(fillColour);
            fillColour.setNullText("No fill");
        items.add(lineWidth);
        items.add(pointSize);
        items.add(labelAttribute);

        this.shapeStore.setValue(shapeStore);

        setValuesFromPropertiesString(props);
    }

    public LayerShapeProperties() {
        this(null, null);
    }

    /**
     * Returns null when no store is chosen, which LayerShape treats as unable to build a layer.
     * Otherwise the store comes from ShapeDataStoreProvider, whose failures surface as
     * ShapeDataStoreException.
     */
    public DataStore getDataStore() throws ShapeDataStoreException {
        if (shapeStore.getValue() == null) return null;
        return ShapeDataStoreProvider.getDataStore(shapeStore.getValue());
    }

    /**
     * Returns true if the coordinates in the shape store are longitude first, or false if the coordinates
     * in the shape store are latitude first. If in doubt, this will return true.
     */
    public boolean longitudeFirst() {
        if (shapeStore.getValue() != null) {
            return shapeStore.getValue().isLongitudeFirst();
        }
        else {
            return true;
        }
    }

    public String getFeatureTypeName() {
        return featureTypeName.getValue();
    }

    public Color getLineColour() {
        return lineColour.getValue();
    }
    
    public Color getFillColour() {
        return fillColour.getValue();
    }
    
    public Float getLineWidth() {
        return lineWidth.getValue();
    }
    
    public Float getPointSize() {
        return pointSize.getValue();
    }

    public MapLabelAttribute getLabelAttribute() {
        return labelAttribute.getValue();
    }

    /**
     * These defaults are declared after the instance fields that use them. That works because
     * static fields are initialised when the class loads, before any instance exists.
     */
    private static final Color LINE_COLOUR = Color.BLACK;

    private static final Color FILL_COLOUR = Color.CYAN;

    /**
     * Fill opacity used by LayerShape's property-based rule; 1.0 is fully opaque.
     */
    public static final float OPACITY = 1.0f;

    @Override
    public int getShapeStoreID() {
        // Use the shape store object to get the ID if there is one,
        // otherwise fall back to the recorded shape store ID
        if (shapeStore.getValue() != null) {
            return shapeStore.getValue().getShapeStoreID();
        }
        else {
            return super.getShapeStoreID();
        }
    }

    /**
     * Gives a fixed placeholder for logs and summaries when no store is set.
     */
    public String getShapeStoreName() {
        if (shapeStore.getValue() != null) {
            return shapeStore.getValue().getName();
        }
        else {
            return "no shape store";
        }
    }

    public SBShapeStore getShapeStore() {
        return shapeStore.getValue();
    }

    @Override
    public boolean setProperty(int nProp, Object prop) {

        /*
         * A shape store choice that carries a feature type name sets both the
         * shape store and the feature type name properties.
         */
        if (items.get(nProp) == shapeStore &&
                prop != null &&
                prop.getClass() == SBShapeStore.SBShapeStoreWithFeatureTypeName.class) {
            // The class check is exact, so only this wrapper type is split. The nested calls
            // re-enter this method with the store and the name separately, and the result is true
            // if either call returned true.
            SBShapeStore.SBShapeStoreWithFeatureTypeName shapeStoreWithFeatureTypeName =
                    (SBShapeStore.SBShapeStoreWithFeatureTypeName)prop;
            boolean storeProp = setProperty(items.indexOf(shapeStore), shapeStoreWithFeatureTypeName.store);
            boolean featureTypeProp = setProperty(items.indexOf(featureTypeName), shapeStoreWithFeatureTypeName.getFeatureTypeName());
            return storeProp | featureTypeProp;
        }

        return super.setProperty(nProp, prop);
    }

    @Override
    public PanelProperties copy() {
        // A copy starts from the defaults and then takes each value by index, which relies on both
        // objects adding their items in the same order.
        LayerShapeProperties p = new LayerShapeProperties();
        p.copy(this);
        return p;
    }
    
    @Override
    public void copy(PanelProperties pp) {
        // Null input throws NullPointerException, and any other properties type throws
        // IllegalArgumentException.
        if (pp == null) throw new NullPointerException("Cannot copy null panel properties");

        if (pp instanceof LayerShapeProperties rhs) {
            for (int i = 0; i < getnProps(); i++) {
                this.setProperty(i, rhs.getProperty(i));
            }
        } else {
            throw new IllegalArgumentException(getClass().getName() + " cannot copy " + pp.getClass().getName());
        }
    }
    
    @Override
    public boolean isSimilarTo(PanelProperties comp) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
