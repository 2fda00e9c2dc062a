/*
 * Wraps one JDBC connection for a user. select runs a query with one int parameter and maps each
 * row through a Row callback. nextControl hands out ids from the CONTROL table. getWell caches
 * wells by id, making WsWell instances in a workspace database.
 */
package model3;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.SBException;

/** A connection to the database, for one user; a workspace database holds copies of wells' data. */
public class SBdb {

    private final Connection db;
    private final int userID;
    private final boolean workspace;
    private final Map<Integer, Well> wells = new HashMap<>();

    public SBdb(String jdbcUrl, int userID) throws SQLException {
        this(jdbcUrl, userID, false);
    }

    public SBdb(String jdbcUrl, int userID, boolean workspace) throws SQLException {
        db = DriverManager.getConnection(jdbcUrl);
        this.userID = userID;
        this.workspace = workspace;
        try (Statement stmt = db.createStatement()) {
            // Runs schema.sql from the classpath on each new connection, before any other
            // statement.
            stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
        }
    }

    public Connection getDatabase() {
        return db;
    }

    public int getUserID() {
        return userID;
    }

    public boolean isWorkspace() {
        return workspace;
    }

    public String DBTableName(String t) {
        return t.toUpperCase();
    }

    public String modQuery(String sql) {
        return sql;
    }

    /** Returns the next id for table and advances it; the first call starts after the table's largest idField. */
    public int nextControl(String table, String idField, Statement stmt) throws SQLException {
        String name = DBTableName(table);
        String where = " WHERE TABLE_NAME='" + name + "'";
        // The counter is incremented first. Zero rows updated means the table has no CONTROL row
        // yet.
        if (stmt.executeUpdate("UPDATE CONTROL SET NEXT_ID=NEXT_ID+1" + where) == 0) {
            // Seeds NEXT_ID at the largest id + 2, so the query below returns the largest id + 1.
            // E.g. a largest id of 7 stores 9 and returns 8, and an empty table stores 2 and
            // returns 1.
            stmt.executeUpdate(modQuery("INSERT INTO CONTROL SELECT '" + name + "',COALESCE(MAX(" + idField + "),0)+2 FROM " + name));
        }
        // NEXT_ID-1 is the id just reserved, since NEXT_ID already points at the following one.
        try (ResultSet rs = stmt.executeQuery("SELECT NEXT_ID-1 FROM CONTROL" + where)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** The well, loaded once; in a workspace a WsWell, made even when the WELL row is missing. */
    public Well getWell(int id) throws SQLException, SBException {
        Well w = wells.get(id);
        if (w == null) {
            w = workspace ? new WsWell(this, id) : new Well(this, id);
            wells.put(id, w);
        }
        return w;
    }

    <T> List<T> select(String sql, int id, Row<T> row) throws SQLException {
        List<T> list = new ArrayList<>();
        try (PreparedStatement ps = db.prepareStatement(modQuery(sql))) {
            // Every query passed to select must have exactly one ? placeholder, which is bound to
            // id.
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(row.read(rs));
                }
            }
        }
        return list;
    }

    interface Row<T> {
        T read(ResultSet rs) throws SQLException;
    }
}
