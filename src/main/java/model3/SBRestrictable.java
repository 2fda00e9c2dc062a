package model3;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Observable;

/**
 * A record whose writing is restricted by its access control mode (ACM): open to all, read-only, or limited
 * to the users given write access by a row of its table's _ACL table.
 */
public abstract class SBRestrictable extends Observable {

    public static final int ACM_OPEN = 0;
    public static final int ACM_ACL = 1;
    public static final int ACM_READONLY = 2;

    private final String table;
    private final String idField;
    private final boolean readOnly;
    private final boolean hasAcl;
    private int acm;

    public SBRestrictable(String table, String idField, boolean readOnly, boolean hasAcl) {
        this.table = table;
        this.idField = idField;
        this.readOnly = readOnly;
        this.hasAcl = hasAcl;
    }

    protected void setAcm(int acm) {
        this.acm = acm;
    }

    public abstract int getID();

    public boolean canWrite(SBdb sbdb, Statement stmt) throws SQLException {
        if (readOnly || acm != ACM_OPEN && (acm != ACM_ACL || !hasAcl)) {
            return false;
        }
        String sql = "SELECT 1 FROM " + sbdb.DBTableName(table + "_ACL") + " WHERE " + idField + "=? AND USER_ID="
                + sbdb.getUserID() + " AND CAN_WRITE";
        return acm == ACM_OPEN || !sbdb.select(sql, getID(), rs -> 1).isEmpty();
    }

    /** e.g. "User 3 may not modify this template: it is read-only". */
    public String getDeniedReason(SBdb sbdb, String what, boolean write) {
        return "User " + sbdb.getUserID() + " may not " + (write ? "modify" : "read") + " this " + what + ": "
                + (readOnly || acm != ACM_ACL ? "it is read-only" : "it is restricted to the users on its access list");
    }
}
