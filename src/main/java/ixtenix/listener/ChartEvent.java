package ixtenix.listener;

import ixtenix.core.Chart;

/**
 * A change in a chart, passed to its blocks' layers.
 */
public class ChartEvent {

    private final Chart chart;

    public ChartEvent(Chart chart) {
        this.chart = chart;
    }

    public Chart getChart() {
        return chart;
    }
}
