/*
 * A panel template keeps one panel type's properties. Its row goes in PANEL_TEMPL with type and
 * visibility, and its properties string is stored as a single PANEL_TEMPL_MBR row. It is made
 * either new, with ID 0, or from a joined row read by ChartManager, which supplies properties
 * already parsed. preDelete removes the template's occurrences from block templates.
 */
package ixtenix.core;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ixtenix.panel.PanelProperties;
import ixtenix.panel.PanelType;

import model3.Audit;
import model3.SBdb;

import util.InvalidFieldException;
import util.SBException;
import util.SBPermissionException;

/**
 * A panel template: a panel type's properties, stored as their properties string. A template that is not visible is
 * local to the block template that holds it.
 */
public class PanelTemplate extends ChartTemplateBase {

  private final PanelProperties props;
  private final boolean visible;

  public PanelTemplate(ChartManager m, String descr, String comments, int projID, PanelProperties props, boolean visible) {
    super(m, 0, descr, comments, projID, null, "PANEL_TEMPL", "PANEL_ID", 0);
    this.props = props;
    this.visible = visible;
  }

  /**
   * Reads ID, name, comments, project, audit and ACM from the current row, so the caller must
   * already have moved rs onto it; a null PROJ_ID is read by getInt as 0.
   */
  PanelTemplate(ChartManager m, ResultSet rs, PanelProperties props) throws SQLException {
    super(m, rs.getInt("PANEL_ID"), rs.getString("DESCR"), rs.getString("COMMENTS"), rs.getInt("PROJ_ID"), Audit.read(rs),
            "PANEL_TEMPL", "PANEL_ID", rs.getInt("ACM"));
    this.props = props;
    visible = rs.getBoolean("VISIBLE");
  }

  public PanelType getType() {
    return props.getType();
  }

  public PanelProperties getProperties() {
    return props;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean updateDescr(SBdb sbdb, String descr, String comments, int projID) throws SQLException, InvalidFieldException, SBPermissionException, SBException {
    return updateDescr(sbdb, descr, comments, projID, 0);
  }

  @Override
  String getTableName() {
    return "PANEL_TEMPL";
  }

  @Override
  String getTableNameMbr() {
    return "PANEL_TEMPL_MBR";
  }

  @Override
  String getTableIDField() {
    return "PANEL_ID";
  }

  @Override
  String getInsertFields(SBdb sbdb, int ID) {
    return "INSERT INTO " + sbdb.DBTableName(getTableName()) + " (PANEL_ID,DESCR,COMMENTS,PROJ_ID,PANEL_TYPE,VISIBLE";
  }

  @Override
  String getInsertValues(SBdb sbdb, int ID) {
    // VISIBLE is written as the literal true or false, e.g. ID 8, project 0 and visible give
    // 8,?,?,NULL,'<type name>',true.
    return ID + ",?,?," + ChartManager.getIDString(getProjID()) + ",'" + getType().name() + "'," + visible;
  }

  @Override
  void preDelete(SBdb sbdb, Statement stmt) throws SQLException {
    // Removes every occurrence of this panel from block templates.
    stmt.executeUpdate(sbdb.modQuery("DELETE FROM " + sbdb.DBTableName("BLOCK_TEMPL_MBR") + " WHERE PANEL_ID=" + getID()));
  }

  @Override
  void storeMembers(SBdb sbdb) throws SQLException {
    // The properties string is bound through a placeholder, so newlines and quotes in it need no
    // escaping.
    String sql = "INSERT INTO " + sbdb.DBTableName(getTableNameMbr()) + " (PANEL_ID,PROPS) VALUES (" + getID() + ",?)";
    try (PreparedStatement ps = sbdb.getDatabase().prepareStatement(sbdb.modQuery(sql))) {
      ps.setString(1, props.getPropertiesString());
      ps.executeUpdate();
    }
  }

  @Override
  public int getnMbrs() {
    // There is one member row: the properties.
    return 1;
  }

  @Override
  public String getTypeString() {
    return "panel";
  }

  @Override
  public String getTypeDescr() {
    return getType().getDescr();
  }

  @Override
  void checkProjectChange(SBdb sbdb, Statement stmt, int projID, boolean includeLocal) {
  }

  @Override
  PanelTemplate copy(ChartManager newManager, String newDescr, String comments, int projID) {
    // The properties are copied so that edits to the copy don't reach this template.
    return new PanelTemplate(newManager, newDescr, comments, projID, props.copy(), visible);
  }
}
