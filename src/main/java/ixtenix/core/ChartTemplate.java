/*
 * A chart template stores its row in CHART_TEMPL and its block template IDs, in list order, as
 * CHART_TEMPL_MBR rows numbered by SEQ. Its overrides give ChartTemplateBase the table names, the
 * insert SQL, the member rows and the project check for the blocks.
 */
package ixtenix.core;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import model3.SBdb;

import util.InvalidFieldException;

/**
 * A chart template: its block templates, left to right, and a well list.
 */
public class ChartTemplate extends ChartTemplateBase {

  private int wellListID;
  /**
   * Block template IDs, left to right, held as passed in; copy makes a new list.
   */
  private final List<Integer> blockIDs;

  public ChartTemplate(ChartManager m, String descr, String comments, int projID, int wellListID, List<Integer> blockIDs) {
    // Starts with ID 0, a null audit and an ACM of 0.
    super(m, 0, descr, comments, projID, null, "CHART_TEMPL", "CHART_ID", 0);
    this.wellListID = wellListID;
    this.blockIDs = blockIDs;
  }

  public int getWellListID() {
    return wellListID;
  }

  public void setWellListID(int wellListID) {
    this.wellListID = wellListID;
  }

  @Override
  String getTableName() {
    return "CHART_TEMPL";
  }

  @Override
  String getTableNameMbr() {
    return "CHART_TEMPL_MBR";
  }

  @Override
  String getTableIDField() {
    return "CHART_ID";
  }

  @Override
  String getInsertFields(SBdb sbdb, int ID) {
    return "INSERT INTO " + sbdb.DBTableName(getTableName()) + " (CHART_ID,DESCR,COMMENTS,PROJ_ID,WELLIST_ID";
  }

  @Override
  String getInsertValues(SBdb sbdb, int ID) {
    // Both placeholders are left for DESCR and COMMENTS; a project or well list of 0 is written as
    // NULL, e.g. ID 5, project 0, well list 3 gives 5,?,?,NULL,3.
    return ID + ",?,?," + ChartManager.getIDString(getProjID()) + "," + ChartManager.getIDString(wellListID);
  }

  @Override
  void preDelete(SBdb sbdb, Statement stmt) {
  }

  @Override
  void storeMembers(SBdb sbdb) throws SQLException {
    try (Statement stmt = sbdb.getDatabase().createStatement()) {
      // SEQ is the list index from 0, e.g. blocks [5, 9] give rows (id,5,0) and (id,9,1).
      for (int i = 0; i < blockIDs.size(); i++) {
        stmt.executeUpdate(sbdb.modQuery("INSERT INTO " + sbdb.DBTableName(getTableNameMbr()) + " (CHART_ID,BLOCK_ID,SEQ) VALUES ("
                + getID() + "," + blockIDs.get(i) + "," + i + ")"));
      }
    }
  }

  @Override
  public int getnMbrs() {
    return blockIDs.size();
  }

  @Override
  public String getTypeString() {
    return "chart";
  }

  @Override
  public String getTypeDescr() {
    return "Chart";
  }

  /** The block templates must be global or in projID. */
  @Override
  void checkProjectChange(SBdb sbdb, Statement stmt, int projID, boolean includeLocal) throws SQLException, InvalidFieldException {
    // includeLocal is not used here; the empty cond checks every listed block.
    ChartManager.checkMembersProject(sbdb, stmt, "BLOCK_TEMPL", "BLOCK_ID", blockIDs, projID, "");
  }

  @Override
  ChartTemplate copy(ChartManager newManager, String newDescr, String comments, int projID) {
    // The block list is copied so the two templates don't share it; the well list carries over.
    return new ChartTemplate(newManager, newDescr, comments, projID, wellListID, new ArrayList<>(blockIDs));
  }
}
