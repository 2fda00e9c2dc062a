/*
 * A PlacedEvent whose position is a CSU. It exposes the event's id, type and discipline, and
 * builds a display label from the shared label method.
 */
package model3;

import com.stratadata.model3.Discipline;
import com.stratadata.model3.event.EventType;

import java.util.StringJoiner;

import util.SB;

/** An event placed on a composite standard, at a composite standard unit (CSU). */
public class CompositeStandardEvent extends PlacedEvent {

    public CompositeStandardEvent(Event ev, EventType type, double csu, int confidence, String comments) {
        super(ev, type, csu, confidence, comments);
    }

    public EventType getType() {
        return type;
    }

    public int getEvID() {
        return ev.getEvID();
    }

    public double getCSU() {
        return position;
    }

    public Discipline getDisc() {
        return Discipline.fromID(ev.getDiscID());
    }

    /** e.g. "Base G. menardii CSU 12.50". */
    public String toString(boolean showType, boolean showName, boolean showCsu, boolean abrs, boolean eventNames) {
        StringJoiner sj = label(showType, showName, abrs, eventNames);
        if (showCsu) {
            // Added after the type and name that label supplies. The CSU is always shown with two
            // decimals, so 12.5 becomes "CSU 12.50".
            sj.add("CSU " + SB.floatString(position, 2));
        }
        return sj.toString();
    }
}
