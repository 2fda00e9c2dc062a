package ixtenix.panel.spatial;

/**
 * A shape store whose data store cannot be opened.
 */
public class ShapeDataStoreException extends Exception {

    public ShapeDataStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
