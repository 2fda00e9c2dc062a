/*
 * Loads a composite standard by id. The constructor reads its CSU-to-age tie points into a LOC and
 * its placed events through PlacedEvent.load. Ages are then interpolated along that LOC, and
 * events are found by event id and type.
 */
package model3;

import com.stratadata.model3.event.EventType;
import com.stratadata.model3.wellinterp.LOCNode;

import java.sql.SQLException;
import java.util.List;

import util.SBException;

/** A composite standard: events placed in composite standard units (CSU), and ages tied to CSUs. */
public class CompositeStandard {

    private final int id;
    private final LOC ages;
    private final List<CompositeStandardEvent> events;

    private CompositeStandard(SBdb sbdb, int id) throws SQLException {
        this.id = id;
        // Rows are ordered by CSU because the LOC walks its nodes in the order given. Node type is
        // always 0.
        ages = new LOC(sbdb.select("SELECT CSU,AGE FROM CMP_STD_AGE WHERE CS_ID=? ORDER BY CSU", id,
                rs -> new LOCNode(rs.getDouble(1), rs.getDouble(2), 0)));
        events = PlacedEvent.load(sbdb, "CMP_STD_EVENT", "CS_ID", "CSU", id, CompositeStandardEvent::new);
    }

    public static CompositeStandard load(SBdb sbdb, int csID) throws SQLException, SBException {
        // Checked first because, for an unknown id, the constructor's queries would just return no
        // rows and give an empty standard.
        if (sbdb.select("SELECT 1 FROM CMP_STD WHERE CS_ID=?", csID, rs -> 1).isEmpty()) {
            throw new SBException("No composite standard with ID " + csID);
        }
        return new CompositeStandard(sbdb, csID);
    }

    public int getID() {
        return id;
    }

    /** The age (Ma) at csu; NaN when there are no tie points. */
    public double getAge(double csu) {
        return ages.getAge(csu);
    }

    public CompositeStandardEvent getEvent(int evID, EventType type) {
        // A linear scan that returns null when no event has both this id and this type.
        return events.stream().filter(e -> e.getEvID() == evID && e.getType() == type).findFirst().orElse(null);
    }
}
