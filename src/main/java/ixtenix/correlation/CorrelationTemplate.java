/*
 * Holds a correlation template's ID, name and event lines as read by ChartManager.getCorrTemplate;
 * the line list is kept as passed in and returned as is, so callers share it.
 */
package ixtenix.correlation;

import java.util.List;

/**
 * A named set of correlation lines drawn across a chart.
 */
public class CorrelationTemplate {

    private final int id;
    private final String descr;
    private final List<EventLine> lines;

    public CorrelationTemplate(int id, String descr, List<EventLine> lines) {
        this.id = id;
        this.descr = descr;
        this.lines = lines;
    }

    public int getID() {
        return id;
    }

    public String getDescr() {
        return descr;
    }

    public List<EventLine> getLines() {
        return lines;
    }
}
