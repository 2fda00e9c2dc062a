/*
 * Pairs an event ID and event type with a drawing style built from a colour in the constructor;
 * ChartManager makes these from CORR_TEMPL_LINE rows, one per row.
 */
package ixtenix.correlation;

import java.awt.Color;

import com.stratadata.model3.event.EventType;

/**
 * A correlation line joining the occurrences of one event in the blocks of a chart.
 */
public class EventLine {

    private final int eventID;
    private final EventType eventType;
    private final Style style;

    public EventLine(int eventID, EventType eventType, Color colour) {
        this.eventID = eventID;
        this.eventType = eventType;
        this.style = new Style(colour);
    }

    public int getEventID() {
        return eventID;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Holds the line's colour; its constructor is package-private, so styles are made within this
     * package.
     */
    public static class Style {

        private final Color colour;

        Style(Color colour) {
            this.colour = colour;
        }

        public Color getColour() {
            return colour;
        }
    }
}
