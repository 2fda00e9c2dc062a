package ixtenix.listener;

/**
 * What changed in a chart.
 */
public enum ChartUpdate {
    DATA, PROPERTIES
}
