/*
 * Represents one well. The header is read in the constructor; cores, core shifts, the TVD curve
 * and interpretations are read on first request and cached in fields. changed clears the cached
 * cores and shifts after the database copy is rewritten, then notifies the Observable observers.
 * During getCores, the Cores.add calls reach changed before cores is assigned, so no notification
 * is sent.
 */
package model3;

import com.stratadata.model3.well.CoreShift;
import com.stratadata.model3.well.CoreShiftDepth;
import com.stratadata.util.depth.DepthUnits;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import util.SBException;

/** A well and its data, loaded lazily from its SBdb; observers hear of changes to its cores. */
public class Well extends Observable {

    /**
     * Package-visible so WsWell can prepare its own statements on this connection.
     */
    final SBdb db;
    private final int wellID;
    private final Header header;
    private final Map<Integer, WellInterp> interps = new HashMap<>();
    private Cores cores;
    private CoreShift coreShift;
    private TVDList tvd;

    Well(SBdb db, int wellID) throws SQLException, SBException {
        this.db = db;
        this.wellID = wellID;
        List<Header> found = db.select("SELECT NAME,DEPTH_UNITS,SEABED FROM WELL WHERE WELL_ID=?", wellID, rs -> {
            // Read as an object so that a SQL NULL seabed becomes NaN rather than 0.
            Double seabed = rs.getObject(3, Double.class);
            return new Header(rs.getString(1), DepthUnits.getUnits(rs.getString(2).charAt(0)),
                    seabed == null ? Double.NaN : seabed);
        });
        // A workspace well may exist without a WELL row. It then gets an empty name, metres and an
        // unknown seabed.
        if (found.isEmpty() && !db.isWorkspace()) {
            throw new SBException("No well with ID " + wellID);
        }
        header = found.isEmpty() ? new Header("", DepthUnits.M, Double.NaN) : found.get(0);
    }

    public int getWellID() {
        return wellID;
    }

    public String getName() {
        return header.name;
    }

    public Header getHeader() {
        return header;
    }

    public Cores getCores() throws SBException, SQLException {
        if (cores == null) {
            Cores c = new Cores(this);
            for (CoredInterval ci : db.select("SELECT * FROM CORE WHERE WELL_ID=? ORDER BY TOP_DEPTH,BASE_DEPTH", wellID,
                    rs -> new CoredInterval(rs.getDouble("TOP_DEPTH"), rs.getDouble("BASE_DEPTH"), rs.getString("CORENUM"),
                            rs.getBoolean("RECOVERED"), Audit.read(rs)))) {
                // Cores.add keeps the list in top order and throws for a core whose top is deeper
                // than its base, which aborts the whole load.
                c.add(ci);
            }
            cores = c;
        }
        return cores;
    }

    public double getCorrectedDepth(double depth) throws SQLException, SBException {
        return depth + getCoreShiftObj().getShift(depth);
    }

    public CoreShift getCoreShiftObj() throws SQLException, SBException {
        if (coreShift == null) {
            CoreShift cs = new CoreShift();
            db.select("SELECT DEPTH,SHIFT FROM CORE_SHIFT WHERE WELL_ID=? ORDER BY DEPTH", wellID,
                    rs -> new CoreShiftDepth(rs.getDouble(1), rs.getFloat(2))).forEach(cs::add);
            coreShift = cs;
        }
        return coreShift;
    }

    public TVDList getTVDlist(boolean reload) throws SQLException {
        // reload forces a fresh read. Otherwise the first TVD list read is kept.
        if (tvd == null || reload) {
            tvd = new TVDList(db.select("SELECT MD,TVD FROM TVD WHERE WELL_ID=? ORDER BY MD", wellID,
                    rs -> new double[] {rs.getDouble(1), rs.getDouble(2)}));
        }
        return tvd;
    }

    /** The well's interpretation interpID (0: the one with the lowest id), or null if the well has none such. */
    public WellInterp getInterp(int interpID) throws SBException {
        if (!interps.containsKey(interpID)) {
            try {
                // interpID IN (0,INTERP_ID) matches every interpretation when interpID is 0, and
                // only the one with that id otherwise. Ordering by id makes ids.get(0) the lowest.
                List<Integer> ids = db.select("SELECT INTERP_ID FROM WELL_INTERP WHERE WELL_ID=? AND " + interpID
                        + " IN (0,INTERP_ID) ORDER BY INTERP_ID", wellID, rs -> rs.getInt(1));
                // A missing interpretation is cached as null, so later calls return null without
                // querying again.
                interps.put(interpID, ids.isEmpty() ? null : new WellInterp(db, ids.get(0)));
            } catch (SQLException e) {
                throw new SBException("Cannot load interpretation " + interpID + " of well " + wellID, e);
            }
        }
        return interps.get(interpID);
    }

    /** Notifies the observers of a change to the cores; arg Cores.class: rewritten in the database, so they reload. */
    void changed(Object arg) {
        if (arg == Cores.class) {
            // Clearing both caches makes the next getCores and getCoreShiftObj reread the
            // rewritten rows.
            cores = null;
            coreShift = null;
        } else if (arg != cores) {
            return; // cores being loaded by getCores
        }
        // notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers(arg);
    }

    public record Header(String name, DepthUnits depthUnits, double seabed) {

        public DepthUnits getDepthUnits() {
            return depthUnits;
        }

        /** Seabed depth in metres, NaN when unknown. */
        public double getSeabed() {
            return seabed;
        }
    }
}
