/*
 * Loads panel, block and correlation templates from the database and deletes panel and block
 * templates. Panel and block templates are cached by ID in two maps, so repeated lookups return
 * the same object. getPanelTemplate and getBlockTemplate check their map first, then read the row
 * through query, build the template and cache it. stored puts a just-stored template into its map,
 * and delete drops it from the map after the database delete succeeds. Correlation templates are
 * read fresh on each call, and static helpers check template names and member projects.
 */
package ixtenix.core;

import java.awt.Color;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.stratadata.model3.event.EventType;

import ixtenix.correlation.CorrelationTemplate;
import ixtenix.correlation.EventLine;
import ixtenix.panel.PanelEventsProperties;
import ixtenix.panel.PanelProperties;
import ixtenix.panel.PanelType;
import ixtenix.panel.spatial.LayerShapeProperties;
import ixtenix.panel.spatial.SBShapeStore;

import model3.CompositeStandard;
import model3.SBdb;

import util.InvalidFieldException;
import util.SBException;
import util.SBPermissionException;

/**
 * Loads templates from the database (each once: the same object comes back for an ID) and deletes them.
 */
public class ChartManager {

  /**
   * Supplies the connection, and the table names through DBTableName; each query here also passes
   * through its modQuery.
   */
  final SBdb sbdb;

  /**
   * Cache of loaded or stored panel templates by ID; entries leave it only through delete.
   */
  private final Map<Integer, PanelTemplate> panels = new HashMap<>();
  /**
   * Cache of block templates by ID, kept the same way as panels.
   */
  private final Map<Integer, BlockTemplate> blocks = new HashMap<>();

  public ChartManager(SBdb sbdb) {
    this.sbdb = sbdb;
  }

  /**
   * Returns false both when the connection is closed and when asking throws.
   */
  public boolean isConnected() {
    try {
      return !sbdb.getDatabase().isClosed();
    } catch (SQLException e) {
      return false;
    }
  }

  /**
   * Refuses a name taken (ignoring case) globally or in projID: by a block template of the type, or, for a null type, by
   * a chart template or a visible panel template.
   */
  public static void checkNewTemplateName(SBdb sbdb, String name, BlockType type, int projID) throws SQLException, InvalidFieldException {
    // Matches the name case-insensitively among global rows (null PROJ_ID) and rows of projID; its
    // one placeholder is the name.
    String cond = " WHERE UPPER(DESCR)=UPPER(?) AND (PROJ_ID IS NULL OR PROJ_ID=" + projID + ")";
    // With a type, only block templates of that type are searched; without one, chart templates
    // and visible panel templates are searched together, and the UNION carries two name
    // placeholders.
    String sql = type != null
            ? "SELECT 1 FROM " + sbdb.DBTableName("BLOCK_TEMPL") + cond + " AND BLOCK_TYPE='" + type.name() + "'"
            : "SELECT 1 FROM " + sbdb.DBTableName("CHART_TEMPL") + cond
            + " UNION SELECT 1 FROM " + sbdb.DBTableName("PANEL_TEMPL") + cond + " AND VISIBLE";
    try (PreparedStatement ps = sbdb.getDatabase().prepareStatement(sbdb.modQuery(sql))) {
      ps.setString(1, name);
      // Only the UNION form has a second placeholder to bind.
      if (type == null) {
        ps.setString(2, name);
      }
      try (ResultSet rs = ps.executeQuery()) {
        // Any row at all means the name is taken.
        if (rs.next()) {
          throw new InvalidFieldException("A template named " + name + " already exists");
        }
      }
    }
  }

  /**
   * An ID of 0 is written as SQL NULL, so inserts store no project or well list; e.g. 0 gives
   * "NULL" and 12 gives "12".
   */
  public static String getIDString(int id) {
    return id == 0 ? "NULL" : Integer.toString(id);
  }

  /** Refuses member templates (rows of table with the ids, matching cond) that are neither global nor in projID. */
  static void checkMembersProject(SBdb sbdb, Statement stmt, String table, String idField, List<Integer> ids, int projID,
          String cond) throws SQLException, InvalidFieldException {
    // With no IDs there is nothing to check, and no empty IN () list gets built.
    if (ids.isEmpty()) {
      return;
    }
    // Builds an IN list, e.g. [3, 7] gives IN (3,7), and keeps rows whose PROJ_ID differs from
    // projID. A null PROJ_ID fails the <> test in SQL, so global templates pass. cond is appended
    // as is, so a non-empty one must begin with a space and a connective such as AND.
    String sql = "SELECT DESCR FROM " + sbdb.DBTableName(table) + " WHERE " + idField + " IN ("
            + ids.stream().map(String::valueOf).collect(Collectors.joining(",")) + ") AND PROJ_ID<>" + projID + cond;
    // stmt belongs to the caller and stays open; only the result set is closed here.
    try (ResultSet rs = stmt.executeQuery(sbdb.modQuery(sql))) {
      // Reports the first offending template by name.
      if (rs.next()) {
        throw new InvalidFieldException("Template " + rs.getString(1) + " belongs to another project");
      }
    }
  }

  public PanelTemplate getPanelTemplate(int id) throws SQLException, SBException {
    // The cached object comes back first, so callers share one instance per ID.
    PanelTemplate t = panels.get(id);
    if (t != null) {
      return t;
    }
    // The left join lets a template with no PANEL_TEMPL_MBR row still load, with PROPS null; only
    // the first joined row is read.
    try (ResultSet rs = query("SELECT t.*,m.PROPS FROM " + sbdb.DBTableName("PANEL_TEMPL") + " t LEFT JOIN "
            + sbdb.DBTableName("PANEL_TEMPL_MBR") + " m ON m.PANEL_ID=t.PANEL_ID WHERE t.PANEL_ID=" + id)) {
      // An unknown ID returns null and caches nothing.
      if (!rs.next()) {
        return null;
      }
      // PANEL_TYPE must name a PanelType constant, or valueOf throws IllegalArgumentException.
      PanelProperties p = PanelType.valueOf(rs.getString("PANEL_TYPE")).createProperties(rs.getString("PROPS"));
      // The properties string holds only the shape store ID, so a store with an ID above 0 and
      // none set yet is loaded here and set as property 0.
      if (p instanceof LayerShapeProperties lp && lp.getShapeStoreID() > 0 && lp.getShapeStore() == null) {
        lp.setProperty(0, SBShapeStore.load(sbdb, lp.getShapeStoreID()));
      }
      // A composite standard with an ID above 0 is loaded and attached the same way.
      if (p instanceof PanelEventsProperties ep && ep.getCmpStdID() > 0) {
        ep.setCmpStd(CompositeStandard.load(sbdb, ep.getCmpStdID()));
      }
      // The constructor reads columns from rs, so it must run inside the try while rs is still
      // open.
      t = new PanelTemplate(this, rs, p);
    }
    panels.put(id, t);
    return t;
  }

  /** The global default template of a panel type, made and stored the first time it is asked for. */
  public PanelTemplate getDefaultPanelTemplate(PanelType type) throws SQLException, SBException, SBPermissionException {
    // Looks for the global, visible template of this type whose name is the type's description.
    try (ResultSet rs = query("SELECT PANEL_ID FROM " + sbdb.DBTableName("PANEL_TEMPL") + " WHERE PANEL_TYPE='" + type.name()
            + "' AND PROJ_ID IS NULL AND VISIBLE AND DESCR='" + type.getDescr() + "'")) {
      if (rs.next()) {
        return getPanelTemplate(rs.getInt(1));
      }
    }
    // If there is none yet, this makes a global (project 0, written as NULL), visible template
    // with properties built from a null string, and stores it.
    PanelTemplate t = new PanelTemplate(this, type.getDescr(), "Default panel template", 0, type.createProperties(null), true);
    try {
      // Storing may reject the name; that rejection is rethrown as an SBException.
      t.store(sbdb);
    } catch (InvalidFieldException e) {
      throw new SBException("Cannot store the default " + type.getDescr() + " panel template", e);
    }
    return t;
  }

  /** A stored template is the one handed back for its ID. */
  void stored(ChartTemplateBase t) {
    if (t instanceof PanelTemplate p) {
      panels.put(t.getID(), p);
    } else if (t instanceof BlockTemplate b) {
      blocks.put(t.getID(), b);
    }
  }

  public void deletePanelTemplate(int id) throws SQLException, SBException, SBPermissionException {
    delete(getPanelTemplate(id));
  }

  public void delete(ChartTemplateBase t) throws SQLException, SBException, SBPermissionException {
    // The database delete runs first; the cache entry is dropped only if that does not throw.
    t.delete(sbdb);
    if (t instanceof PanelTemplate) {
      panels.remove(t.getID());
    } else if (t instanceof BlockTemplate) {
      blocks.remove(t.getID());
    }
  }

  /**
   * Follows the same cache-then-load path as panel templates, with no properties to attach.
   */
  public BlockTemplate getBlockTemplate(int id) throws SQLException {
    BlockTemplate t = blocks.get(id);
    if (t != null) {
      return t;
    }
    try (ResultSet rs = query("SELECT * FROM " + sbdb.DBTableName("BLOCK_TEMPL") + " WHERE BLOCK_ID=" + id)) {
      if (!rs.next()) {
        return null;
      }
      // Member panel IDs come in SEQ order and each becomes a PanelOcc, so a panel listed twice
      // gives two occurrences.
      t = new BlockTemplate(this, rs, members("BLOCK_TEMPL_MBR", "BLOCK_ID", "PANEL_ID", id).stream().map(PanelOcc::new).toList());
    }
    blocks.put(id, t);
    return t;
  }

  /**
   * Not cached: each call builds a new object. The lines are read before the header, so an unknown
   * ID still runs the line query and then returns null.
   */
  public CorrelationTemplate getCorrTemplate(int id) throws SQLException {
    List<EventLine> lines = new ArrayList<>();
    try (ResultSet rs = query("SELECT EV_ID,EV_TYPE,COLOUR FROM " + sbdb.DBTableName("CORR_TEMPL_LINE") + " WHERE CORR_ID=" + id)) {
      while (rs.next()) {
        // The first character of EV_TYPE picks the EventType; COLOUR is a packed RGB int, e.g.
        // 0xFF0000 gives opaque red.
        lines.add(new EventLine(rs.getInt(1), EventType.fromChar(rs.getString(2).charAt(0)), new Color(rs.getInt(3))));
      }
    }
    try (ResultSet rs = query("SELECT DESCR FROM " + sbdb.DBTableName("CORR_TEMPL") + " WHERE CORR_ID=" + id)) {
      if (!rs.next()) {
        return null;
      }
      return new CorrelationTemplate(id, rs.getString(1), lines);
    }
  }

  /**
   * Returns the mbrField values of rows whose idField equals id, sorted by SEQ; the list is empty
   * when there are none.
   */
  private List<Integer> members(String table, String idField, String mbrField, int id) throws SQLException {
    List<Integer> ids = new ArrayList<>();
    try (ResultSet rs = query("SELECT " + mbrField + " FROM " + sbdb.DBTableName(table) + " WHERE " + idField + "=" + id + " ORDER BY SEQ")) {
      while (rs.next()) {
        ids.add(rs.getInt(1));
      }
    }
    return ids;
  }

  /** The result set closes its statement. */
  private ResultSet query(String sql) throws SQLException {
    Statement stmt = sbdb.getDatabase().createStatement();
    // Closing the result set then also closes the statement, so callers need try-with-resources on
    // the result alone.
    stmt.closeOnCompletion();
    return stmt.executeQuery(sbdb.modQuery(sql));
  }
}
