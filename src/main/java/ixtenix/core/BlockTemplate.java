/*
 * Persists a block template in BLOCK_TEMPL, with its panel occurrences as rows of BLOCK_TEMPL_MBR.
 * It supplies ChartTemplateBase with the table names, the insert SQL, the member handling, the
 * project checks and copying. A new template starts with ID 0; a stored one is read from a result
 * set, with its panel list passed in. Each member row takes the panel's index in the list as SEQ,
 * so the stored order is the left-to-right order of the panels.
 */
package ixtenix.core;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import model3.Audit;
import model3.SBdb;

import util.InvalidFieldException;

/**
 * A block template: a block type and its panel templates, left to right.
 */
public class BlockTemplate extends ChartTemplateBase implements BlockTemplateParent {

  private final BlockType type;
  private final List<PanelOcc> panels;

  public BlockTemplate(ChartManager m, String descr, String comments, int projID, BlockType type, List<PanelOcc> panels) {
    // A new template has ID 0, no audit record and ACM 0.
    super(m, 0, descr, comments, projID, null, "BLOCK_TEMPL", "BLOCK_ID", 0);
    this.type = type;
    this.panels = panels;
  }

  BlockTemplate(ChartManager m, ResultSet rs, List<PanelOcc> panels) throws SQLException {
    super(m, rs.getInt("BLOCK_ID"), rs.getString("DESCR"), rs.getString("COMMENTS"), rs.getInt("PROJ_ID"), Audit.read(rs),
            "BLOCK_TEMPL", "BLOCK_ID", rs.getInt("ACM"));
    // valueOf throws IllegalArgumentException when BLOCK_TYPE names no constant.
    type = BlockType.valueOf(rs.getString("BLOCK_TYPE"));
    this.panels = panels;
  }

  public BlockType getType() {
    return type;
  }

  @Override
  public List<PanelOcc> getPanels() {
    return panels;
  }

  @Override
  String getTableName() {
    return "BLOCK_TEMPL";
  }

  @Override
  String getTableNameMbr() {
    return "BLOCK_TEMPL_MBR";
  }

  @Override
  String getTableIDField() {
    return "BLOCK_ID";
  }

  @Override
  String getInsertFields(SBdb sbdb, int ID) {
    // Column order must match getInsertValues: the ID, DESCR and COMMENTS as two parameters, the
    // project ID string, then the type name.
    return "INSERT INTO " + sbdb.DBTableName(getTableName()) + " (BLOCK_ID,DESCR,COMMENTS,PROJ_ID,BLOCK_TYPE";
  }

  @Override
  String getInsertValues(SBdb sbdb, int ID) {
    // The type is written by its constant name, the same form the reading constructor passes to
    // valueOf.
    return ID + ",?,?," + ChartManager.getIDString(getProjID()) + ",'" + type.name() + "'";
  }

  /** Takes this template out of the chart templates that hold it. */
  @Override
  void preDelete(SBdb sbdb, Statement stmt) throws SQLException {
    // Removes the rows that place this template in chart templates, so that no chart template
    // refers to it.
    stmt.executeUpdate(sbdb.modQuery("DELETE FROM " + sbdb.DBTableName("CHART_TEMPL_MBR") + " WHERE BLOCK_ID=" + getID()));
  }

  @Override
  void storeMembers(SBdb sbdb) throws SQLException {
    try (Statement stmt = sbdb.getDatabase().createStatement()) {
      // SEQ is the list index, so three panels get 0, 1 and 2, left to right.
      for (int i = 0; i < panels.size(); i++) {
        stmt.executeUpdate(sbdb.modQuery("INSERT INTO " + sbdb.DBTableName(getTableNameMbr()) + " (BLOCK_ID,PANEL_ID,SEQ) VALUES ("
                + getID() + "," + panels.get(i).getPanelID() + "," + i + ")"));
      }
    }
  }

  @Override
  public int getnMbrs() {
    return panels.size();
  }

  @Override
  public String getTypeString() {
    return "block";
  }

  @Override
  public String getTypeDescr() {
    return type.getShortDescr();
  }

  /** The visible panel templates (and the local ones when includeLocal) must be global or in projID. */
  @Override
  void checkProjectChange(SBdb sbdb, Statement stmt, int projID, boolean includeLocal) throws SQLException, InvalidFieldException {
    // Without includeLocal, the query adds " AND VISIBLE", so only visible panel templates are
    // checked.
    ChartManager.checkMembersProject(sbdb, stmt, "PANEL_TEMPL", "PANEL_ID", panels.stream().map(PanelOcc::getPanelID).toList(),
            projID, includeLocal ? "" : " AND VISIBLE");
  }

  @Override
  BlockTemplate copy(ChartManager newManager, String newDescr, String comments, int projID) {
    // The copy gets its own list, so adding or removing panels in it leaves this template's list
    // unchanged; the PanelOcc objects themselves are shared.
    return new BlockTemplate(newManager, newDescr, comments, projID, type, new ArrayList<>(panels));
  }
}
