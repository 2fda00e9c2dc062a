/*
 * A PlacedEvent whose position is a well depth in metres. Its label can add the depth in chosen
 * units and the pick's confidence.
 */
package model3;

import com.stratadata.model3.event.EventType;

import java.util.StringJoiner;

import util.SB;

/** An event picked at a depth (metres) of a well. */
public class WellEvent extends PlacedEvent {

    public WellEvent(Event ev, EventType type, double depth, int confidence, String comments) {
        super(ev, type, depth, confidence, comments);
    }

    public Event getEvent() {
        return ev;
    }

    public EventType getTypeObj() {
        return type;
    }

    public double getDepth() {
        return position;
    }

    public int getDiscIDTaxon() {
        return ev.getDiscID();
    }

    /** e.g. "Top G. menardii 1234.50m (2)". */
    public String toString(boolean showType, boolean showName, boolean showDepth, char units, boolean showConfidence,
            boolean abrs, boolean eventNames) {
        StringJoiner sj = label(showType, showName, abrs, eventNames);
        if (showDepth) {
            // The depth is converted from metres into units and shown with two decimals and the
            // unit's abbreviation.
            sj.add(SB.getDepthString(position, units, 2));
        }
        if (showConfidence) {
            sj.add("(" + getConfidence() + ")");
        }
        return sj.toString();
    }

    public static String getType(char c) {
        // Maps 'T' to Top and 'B' to Base. Any other character gives an empty string.
        return c == 'T' ? "Top" : c == 'B' ? "Base" : "";
    }
}
