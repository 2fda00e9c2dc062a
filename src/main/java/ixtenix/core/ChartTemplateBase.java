/*
 * Holds the shared name, comments, project and audit state of a database-backed chart template,
 * and runs its database lifecycle. store inserts a new row and then its members. updateDescr
 * rewrites the description row and carries project or name changes over to hidden embedded panel
 * templates. delete removes the dependent rows, hidden panels, ACL rows and finally the main row.
 * Subclasses supply table names, insert SQL fragments and member handling through abstract
 * methods, while panel, block and correlation lookups go through the shared ChartManager.
 */
package ixtenix.core;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Date;

import ixtenix.correlation.CorrelationTemplate;
import ixtenix.panel.PanelType;

import model3.Audit;
import model3.SBRestrictable;
import model3.SBdb;

import util.InvalidFieldException;
import util.SBException;
import util.SBPermissionException;
import util.listener.WeakListenerList;

public abstract class ChartTemplateBase extends SBRestrictable implements TemplateDescr {

  private final ChartManager manager;

  private int ID;
  private String descr;
  private String comments;
  private int projID;
  private Audit audit;

  /**
   * Each listener here is called with onTemplateDescriptionChanged after every updateDescr that
   * actually changed something.
   */
  private final WeakListenerList<TemplateDescr.Listener> templateDescrListeners = new WeakListenerList<>();

  ChartTemplateBase(ChartManager manager, int ID, String descr, String comments, int projID, Audit audit, String table, String IDfield, int acm) {

    super(table, IDfield, false, true);

    this.manager = manager;

    this.ID = ID;
    this.descr = descr;
    this.comments = comments;
    this.projID = projID;

    // A null audit is replaced by a fresh Audit so the audit getters and SQL builders below can
    // use it without null checks.
    if (audit == null) {
      this.audit = new Audit();
    } else {
      this.audit = audit;
    }

    // A new template (without ID) must not have an ACM yet
    assert (ID != 0 || acm == 0);
    setAcm(acm);
  }

  public int getID() {
    return ID;
  }

  @Override
  public String getName() {
    return descr;
  }

  @Override
  public String toString() {
    return descr;
  }

  public abstract String getTypeDescr();

  @Override
  public String toParentString() {
    return toString();
  }
  
  @Override
  public String getComments() {
    return comments;
  }

  @Override
  public int getProjID() {
    return projID;
  }

  @Override
  public void addListener(TemplateDescr.Listener listener) {
    templateDescrListeners.addListener(listener);
  }

  abstract String getTableName();
  
  abstract String getTableNameMbr();

  abstract String getTableIDField();

  abstract String getInsertFields(SBdb sbdb, int ID);

  abstract String getInsertValues(SBdb sbdb, int ID);

  abstract void preDelete(SBdb sbdb, Statement stmt) throws SQLException;

  /**
   * Checks write permission first, then lets the subclass clear its own dependent rows, then
   * deletes member rows, hidden panel templates and ACL rows, and removes the main row last; all
   * statements share one Statement closed by the try block.
   */
  void delete(SBdb sbdb) throws SQLException, SBException, SBPermissionException {
    
    try (Statement stmt = sbdb.getDatabase().createStatement();) {
      
      if (!canWrite(sbdb, stmt)) {
        throw new SBPermissionException(getDeniedReason(sbdb, "template", true));
      }
      
      preDelete(sbdb, stmt);
      
      String sql = "DELETE FROM " + sbdb.DBTableName(getTableNameMbr()) + " WHERE " + getTableIDField() + "=" + ID;
      stmt.executeUpdate(sbdb.modQuery(sql));
      
      // Delete embedded panel templates that are not visible
      if (this instanceof BlockTemplateParent) {
        for (PanelOcc panelOcc : ((BlockTemplate) this).getPanels()) {
          PanelTemplate templ = manager.getPanelTemplate(panelOcc.getPanelID());
          // A panel ID the manager no longer resolves is skipped, and visible panels are left in
          // place.
          if (templ != null && !templ.isVisible()) {
            manager.deletePanelTemplate(panelOcc.getPanelID());
          }
        }
      }

      sql = "DELETE FROM " + sbdb.DBTableName(getTableName() + "_ACL") + " WHERE " + getTableIDField() + "=" + ID;
      stmt.executeUpdate(sbdb.modQuery(sql));

      sql = "DELETE FROM " + sbdb.DBTableName(getTableName()) + " WHERE " + getTableIDField() + "=" + ID;
      int nRows = stmt.executeUpdate(sbdb.modQuery(sql));

      // Zero rows means the main row was already gone and more than one means the ID is not
      // unique; either way the earlier DELETE statements have already been issued when this
      // throws.
      if (nRows != 1) {
        throw new SBException("Rows updated when deleting template " + ID + ": " + nRows);
      }
    }
  }

  /**
   * Only an unstored template (ID not positive) may be stored: the name is checked for uniqueness,
   * a key is allocated with nextControl, and the row is inserted with descr and comments bound as
   * the first two placeholders, so the SQL assembled by the subclass and Audit must put those two
   * first.
   */
  public void store(SBdb sbdb) throws SQLException, SBException, InvalidFieldException {
    if (ID > 0) {
      throw new IllegalArgumentException("Attempt to store template with ID");
    }

    try (Statement stmt = sbdb.getDatabase().createStatement();) {
      // Check unique name
      ChartManager.checkNewTemplateName(sbdb, descr,
              (this instanceof BlockTemplate ? ((BlockTemplate) this).getType() : null), projID);

      int id = sbdb.nextControl(getTableName(), getTableIDField(), stmt);

      String sql = getInsertFields(sbdb, id)
              + "," + Audit.sqlFieldString()
              + ") VALUES (" + getInsertValues(sbdb, id)
              + "," + audit.sqlInsert(sbdb, stmt)
              + ")";

      try (PreparedStatement pStmt = sbdb.getDatabase().prepareStatement(sbdb.modQuery(sql));) {
        pStmt.setString(1, descr);
        pStmt.setString(2, comments);

        pStmt.executeUpdate();
      }

      // ID is assigned only after the insert succeeds, so a failed insert leaves the object still
      // storable; manager.stored and storeMembers then see the new key.
      ID = id;
      manager.stored(this);
      if (getnMbrs() > 0) {
        try {
          storeMembers(sbdb);
        } catch (SBPermissionException pe) {
          // A permission failure while writing members of a template this call has just created is
          // rethrown unchecked.
          throw new IllegalStateException("Something went wrong", pe);
        }
      }
    }
  }

  abstract void storeMembers(SBdb sbdb) throws SQLException, SBPermissionException, SBException;

  /**
   * Returns false without any SQL when descr, comments and projID are unchanged and, for a
   * ChartTemplate, wellListID is unchanged too; any other template type returns false on the first
   * three alone.
   */
  public synchronized boolean updateDescr(SBdb sbdb, String descr, String comments, int projID, int wellListID) throws SQLException, InvalidFieldException, SBPermissionException, SBException {

    if (descr.equals(this.descr) && comments.equals(this.comments) && (projID == this.projID)) {
      if (!(this instanceof ChartTemplate)) {
        return false;
      }
      if (wellListID == ((ChartTemplate) this).getWellListID()) {
        return false;
      }
    }

    try (Statement stmt = sbdb.getDatabase().createStatement();) {

      if (!canWrite(sbdb, stmt)) {
        throw new SBPermissionException(getDeniedReason(sbdb, "template", true));
      }

      // The name check is case-insensitive, so renaming "Logs" to "LOGS" skips the uniqueness
      // check but still updates the row.
      if (!descr.equalsIgnoreCase(this.descr)) {
        ChartManager.checkNewTemplateName(sbdb, descr,
                (this instanceof BlockTemplate ? ((BlockTemplate) this).getType() : null), projID);
      }

      if (projID != this.projID) {
        checkProjectChange(sbdb, stmt, projID, false);
      }

      // An unstored template gets no UPDATE, only the in-memory changes below; a wellListID of
      // zero or less is not written to the row but is still set in memory afterwards.
      if (ID > 0) {
        String sql = "UPDATE " + sbdb.DBTableName(getTableName()) + " set descr=?,comments=?,";
        if (this instanceof ChartTemplate && wellListID > 0) {
          sql = sql + "wellist_id=" + wellListID + ",";
        }
        sql = sql + "proj_id=" + ChartManager.getIDString(projID) + ","
                + audit.sqlUpdate(sbdb, stmt, false)
                + " WHERE " + getTableIDField() + "=" + ID;

        try (PreparedStatement pStmt = sbdb.getDatabase().prepareStatement(sbdb.modQuery(sql));) {
          pStmt.setString(1, descr);
          pStmt.setString(2, comments);

          pStmt.executeUpdate();
        }
        // this.projID still holds the old project here because the fields are assigned only after
        // all SQL; that ordering is what makes this change test work.
        if (this instanceof BlockTemplate && projID != this.projID) {
          for (PanelOcc occ : ((BlockTemplate) this).getPanels()) {
            PanelTemplate templ = manager.getPanelTemplate(occ.getPanelID());
            if (templ != null && !templ.isVisible()) // No warning or update if panel is visible - change local only
            {
              // A hidden panel whose project differs from the template's old project is reported,
              // then moved to the new project anyway.
              if (templ.getProjID() != this.projID) {
                System.out.println("WARNING: local panel property project does not match. ProjID="
                        + templ.getProjID());
              }
              templ.updateDescr(sbdb, templ.getName(), templ.getComments(), projID);
            }
          }
        }
      }
      // This runs even for an unstored template; renaming to "Base" gives each hidden panel
      // comments ending in "block template [Base]".
      if (this instanceof BlockTemplate && !descr.equals(this.descr)) {
        String newComments = "Local to " + ((BlockTemplate) this).getType().getShortDescr() + " block template [" + descr + "]";
        for (PanelOcc occ : ((BlockTemplate) this).getPanels()) {
          PanelTemplate templ = manager.getPanelTemplate(occ.getPanelID());
          if (templ != null && !templ.isVisible()) // No update if panel is visible - change local only
          {
            templ.updateDescr(sbdb, templ.getName(), newComments, projID);
          }
        }
      }
    }

    // Fields change only after every statement succeeded, so an exception leaves the in-memory
    // state as it was.
    this.descr = descr;
    this.comments = comments;
    this.projID = projID;

    if (this instanceof ChartTemplate) {
      ((ChartTemplate) this).setWellListID(wellListID);
    }

    // Observers receive String.class as the argument, then the description listeners are called.
    setChanged();
    notifyObservers(String.class);
    templateDescrListeners.getListeners().forEach((l) -> l.onTemplateDescriptionChanged(this));

    return true;
  }

  @Override
  public abstract int getnMbrs();
  
  public abstract String getTypeString();

  abstract void checkProjectChange(SBdb sbdb, Statement stmt, int projID, boolean b) throws SQLException, InvalidFieldException;

  public PanelTemplate getPanelTemplate(int panelTemplID) throws SQLException, SBException {
    return manager.getPanelTemplate(panelTemplID);
  }

  /**
   * A permission failure while getting the default panel template is rethrown as SBException.
   */
  public PanelTemplate getPanelTemplate(PanelType type) throws SQLException, SBException {
    try {
      return manager.getDefaultPanelTemplate(type);
    } catch (SBPermissionException pe) {
      throw new SBException("Unexpected PermissionException", pe);
    }
  }

  /**
   * Deletes a panel template through the manager.
   *
   * @throws java.sql.SQLException
   * @throws util.SBException
   * @throws util.SBPermissionException
   */
  void deletePanelTemplate(int panelID) throws SQLException, SBException, SBPermissionException {
    manager.deletePanelTemplate(panelID);
  }

  CorrelationTemplate getCorrelationTemplate(int ID) throws SQLException {
    return manager.getCorrTemplate(ID);
  }

  BlockTemplate getBlockTemplate(int ID) throws SQLException {
    return manager.getBlockTemplate(ID);
  }

  // Makes the template global (no project)
  void setGlobal() {
    // Only the in-memory value changes; no row is updated here.
    projID = 0;
  }

  @Override
  public Date getModified() {
    return audit.getModified();
  }

  @Override
  public Date getCreated() {
    return audit.getCreated();
  }

  @Override
  public int getModifier() {
    return audit.getModifier();
  }

  @Override
  public int getCreator() {
    return audit.getCreator();
  }

  public Date getUpdated() {
    return audit.getUpdated();
  }

  public int getUpdater() {
    return audit.getUpdater();
  }

  Audit getAuditCopy() {
    return new Audit(audit);
  }

  public String getAuditString(boolean includeCreated) {
    return audit.toString(manager.sbdb, includeCreated);
  }

  /**
   * Writes only the audit columns of the main row, using the caller's Statement, which the caller
   * keeps open and closes.
   */
  void updateAudit(SBdb sbdb, Statement stmt) throws SQLException {
    String sql = "UPDATE " + sbdb.DBTableName(getTableName()) + " SET "
            + audit.sqlUpdate(sbdb, stmt, false)
            + " WHERE " + getTableIDField() + "=" + getID();
    stmt.executeUpdate(sbdb.modQuery(sql));
  }

  /**
   * Copies the description fields from another instance and shares its Audit object by reference;
   * unlike updateDescr, it runs no SQL and notifies no observers or listeners.
   */
  void refreshDescr(ChartTemplateBase updated) {
    descr = updated.descr;
    comments = updated.comments;
    projID = updated.projID;
    audit = updated.audit;
  }

  abstract ChartTemplateBase copy(ChartManager newManager, String newDescr, 
          String comments, int projID);

  boolean isConnected() {
    return manager.isConnected();
  }

  void writeAuditXML(BufferedWriter out, int indent, int singleUserID) throws IOException {
    audit.writeXML(out, indent, singleUserID);
  }

  /**
   * Orders templates by the natural ordering of their Audit objects.
   */
  static class AuditComparator implements Comparator<ChartTemplateBase> {

    @Override
    public int compare(ChartTemplateBase o1, ChartTemplateBase o2) {      
      return o1.audit.compareTo(o2.audit);
    }
  }
}
