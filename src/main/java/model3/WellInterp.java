package model3;

import com.stratadata.model3.wellinterp.LOCNode;

import java.sql.SQLException;
import java.util.List;

/** An interpretation of a well: its line of correlation and its events. */
public class WellInterp {

    private final LOC loc;
    private final List<WellEvent> events;

    WellInterp(SBdb db, int id) throws SQLException {
        List<LOCNode> nodes = db.select("SELECT DEPTH,AGE,NODE_TYPE FROM LOC_NODE WHERE INTERP_ID=? ORDER BY DEPTH,AGE", id,
                rs -> new LOCNode(rs.getDouble(1), rs.getDouble(2), rs.getInt(3)));
        loc = nodes.isEmpty() ? null : new LOC(nodes);
        events = PlacedEvent.load(db, "WELL_EVENT", "INTERP_ID", "DEPTH", id, WellEvent::new);
    }

    /** The line of correlation, null when the interpretation has no LOC nodes. */
    public LOC getLOC() {
        return loc;
    }

    public List<WellEvent> getEvents() {
        return events;
    }
}
