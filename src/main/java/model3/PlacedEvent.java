package model3;

import com.stratadata.model3.event.EventType;

import java.sql.SQLException;
import java.util.List;
import java.util.StringJoiner;

/** An event placed at a position: a depth (metres) of a well or a CSU of a composite standard. */
abstract class PlacedEvent {

    final Event ev;
    final EventType type;
    final double position;
    private final int confidence;
    private final String comments;

    PlacedEvent(Event ev, EventType type, double position, int confidence, String comments) {
        this.ev = ev;
        this.type = type;
        this.position = position;
        this.confidence = confidence;
        this.comments = comments;
    }

    public int getConfidence() {
        return confidence;
    }

    public String getComments() {
        return comments == null ? "" : comments;
    }

    /** The type (unless SINGLE) and, when showName or eventNames, the name (abbreviated when abrs). */
    StringJoiner label(boolean showType, boolean showName, boolean abrs, boolean eventNames) {
        StringJoiner sj = new StringJoiner(" ");
        if (showType && type != EventType.SINGLE) {
            sj.add(WellEvent.getType(type.getChar()));
        }
        if (showName || eventNames) {
            sj.add(abrs && ev.abr() != null && !ev.abr().isBlank() ? ev.abr() : ev.name());
        }
        return sj;
    }

    /** The events of table's rows with owner = id, in order of their position column, then of type. */
    static <T> List<T> load(SBdb db, String table, String owner, String position, int id, Factory<T> factory)
            throws SQLException {
        String sql = "SELECT E.EV_ID,E.NAME,E.ABR,E.DISC_ID,X.EV_TYPE,X." + position + ",X.CONFIDENCE,X.COMMENTS FROM "
                + table + " X JOIN EVENT E ON E.EV_ID=X.EV_ID WHERE X." + owner + "=? ORDER BY X." + position + ",X.EV_TYPE";
        return db.select(sql, id, rs -> factory.make(new Event(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4)),
                EventType.fromChar(rs.getString(5).charAt(0)), rs.getDouble(6), rs.getInt(7), rs.getString(8)));
    }

    interface Factory<T> {
        T make(Event ev, EventType type, double position, int confidence, String comments);
    }
}
