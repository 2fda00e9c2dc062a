/*
 * One row of the SHAPE_STORE table. load reads the name, URL and longitude-first flag for an ID,
 * throwing SBException when no row matches. store takes the next ID from nextControl and inserts a
 * new row. id is the only mutable field, reassigned by store.
 */
package ixtenix.panel.spatial;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import model3.SBdb;
import util.SBException;

/**
 * A source of shapes kept in the database: a shapefile path or a WFS capabilities URL.
 */
public class SBShapeStore {

    private int id;
    private final String name;
    private final String url;
    private final boolean longitudeFirst;

    public SBShapeStore(int id, String name, String url, boolean longitudeFirst) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.longitudeFirst = longitudeFirst;
    }

    public static SBShapeStore load(SBdb sbdb, int id) throws SQLException, SBException {
        // The int ID is concatenated into the query, and the selected columns are read back by
        // position 1 to 3.
        try (Statement stmt = sbdb.getDatabase().createStatement();
             ResultSet rs = stmt.executeQuery("SELECT NAME, URL, LON_FIRST FROM " + sbdb.DBTableName("SHAPE_STORE")
                     + " WHERE STORE_ID=" + id)) {
            if (!rs.next()) {
                throw new SBException("No shape store with ID " + id);
            }
            return new SBShapeStore(id, rs.getString(1), rs.getString(2), rs.getBoolean(3));
        }
    }

    /**
     * Stores this as a new row, with a new ID.
     */
    public void store(SBdb sbdb) throws SQLException {
        String table = sbdb.DBTableName("SHAPE_STORE");
        try (Statement stmt = sbdb.getDatabase().createStatement()) {
            // Each call takes a fresh ID, so calling store twice inserts two rows and leaves the
            // last ID here.
            id = sbdb.nextControl(table, "STORE_ID", stmt);
        }
        try (PreparedStatement ps = sbdb.getDatabase().prepareStatement(
                "INSERT INTO " + table + " (STORE_ID, NAME, URL, LON_FIRST) VALUES (?, ?, ?, ?)")) {
            ps.setInt(1, id);
            ps.setString(2, name);
            ps.setString(3, url);
            ps.setBoolean(4, longitudeFirst);
            ps.executeUpdate();
        }
    }

    public int getShapeStoreID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLongitudeFirst() {
        return longitudeFirst;
    }

    /**
     * A choice of a store together with one of its feature types.
     */
    public static class SBShapeStoreWithFeatureTypeName {

        /**
         * Public and final; the feature type name is read through its getter.
         */
        public final SBShapeStore store;
        private final String featureTypeName;

        public SBShapeStoreWithFeatureTypeName(SBShapeStore store, String featureTypeName) {
            this.store = store;
            this.featureTypeName = featureTypeName;
        }

        public String getFeatureTypeName() {
            return featureTypeName;
        }
    }
}
