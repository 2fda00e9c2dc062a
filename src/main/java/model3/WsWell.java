package model3;

import com.stratadata.model3.well.CoreShift;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import util.SBException;

/** A well of a workspace database, into which a chart copies the data it shows. */
public class WsWell extends Well {

    WsWell(SBdb db, int wellID) throws SQLException, SBException {
        super(db, wellID);
    }

    /**
     * Replaces this well's cores by copies of cores, with audit (null: each core's own) and, when withShifts, its
     * core shifts by those of the cores' well.
     */
    public void fillCores(List<CoredInterval> cores, Audit audit, boolean withShifts) throws SQLException {
        try (PreparedStatement ins = replaceRows("CORE", "TOP_DEPTH,BASE_DEPTH,CORENUM,RECOVERED," + Audit.sqlFieldString())) {
            for (CoredInterval ci : cores) {
                ins.setDouble(2, ci.getTopDepth());
                ins.setDouble(3, ci.getBaseDepth());
                ins.setString(4, ci.getCorenum());
                ins.setBoolean(5, ci.getRecovered());
                (audit != null ? audit : ci.getAudit()).setValues(ins, 6);
                ins.executeUpdate();
            }
        }
        Well source = cores.isEmpty() ? null : cores.get(0).getWell();
        if (withShifts && source != null) {
            try (PreparedStatement ins = replaceRows("CORE_SHIFT", "DEPTH,SHIFT")) {
                CoreShift shifts = source.getCoreShiftObj();
                for (int i = 0; i < shifts.size(); i++) {
                    ins.setDouble(2, shifts.get(i).getDepth());
                    ins.setFloat(3, shifts.get(i).getShift());
                    ins.executeUpdate();
                }
            } catch (SBException e) {
                throw new SQLException(e.getMessage(), e);
            }
        }
        changed(Cores.class);
    }

    /** Deletes this well's rows of table; returns an insert of a row of it, with the well's id set. */
    private PreparedStatement replaceRows(String table, String columns) throws SQLException {
        try (PreparedStatement del = db.getDatabase().prepareStatement("DELETE FROM " + table + " WHERE WELL_ID=?")) {
            del.setInt(1, getWellID());
            del.executeUpdate();
        }
        String values = "?" + ",?".repeat(columns.split(",").length);
        PreparedStatement ins = db.getDatabase().prepareStatement(
                "INSERT INTO " + table + " (WELL_ID," + columns + ") VALUES (" + values + ")");
        ins.setInt(1, getWellID());
        return ins;
    }
}
