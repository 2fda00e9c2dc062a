package ixtenix.correlation;

/**
 * Kinds of correlation line drawn between blocks.
 */
public enum CorrelationType {
    EVENT
}
