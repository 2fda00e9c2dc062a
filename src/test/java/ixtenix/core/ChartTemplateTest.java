package ixtenix.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixtenix.panel.PanelEventsProperties;
import ixtenix.panel.PanelType;

import model3.SBdb;

import util.InvalidFieldException;
import util.SBException;
import util.SBPermissionException;

class ChartTemplateTest {

  @Test
  void storeRenameReloadDelete() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database between connections, so later managers read
    // the same rows; 7 comes back as the creator.
    SBdb db = new SBdb("jdbc:h2:mem:templJob;DB_CLOSE_DELAY=-1", 7);
    ChartManager m = new ChartManager(db);
    PanelTemplate cores = m.getDefaultPanelTemplate(PanelType.CORES);
    PanelEventsProperties ep = (PanelEventsProperties) PanelType.EVENTS.createProperties(null);
    ep.columnWidth = 55;
    ep.abrs = true;
    // false: stored hidden, as the reload checks.
    PanelTemplate local = new PanelTemplate(m, "Local events", "", 0, ep, false);
    local.store(db);
    BlockTemplate b = new BlockTemplate(m, "Well block", "", 0, BlockType.WELL,
            List.of(new PanelOcc(cores.getID()), new PanelOcc(local.getID())));
    b.store(db);
    assertEquals(7, b.getCreator());

    List<TemplateDescr> heard = new ArrayList<>();
    TemplateDescr.Listener l = heard::add;
    b.addListener(l);
    assertTrue(b.updateDescr(db, "Renamed", "", 0, 0));
    // Unchanged values: false, and no second notice.
    assertFalse(b.updateDescr(db, "Renamed", "", 0, 0));
    assertEquals(List.of(b), heard);
    // the stored objects are the manager's
    assertEquals("Local to Well block template [Renamed]", local.getComments());
    assertSame(b, m.getBlockTemplate(b.getID()));

    // A new manager reads the rows back from the database.
    ChartManager m2 = new ChartManager(db);
    BlockTemplate b2 = m2.getBlockTemplate(b.getID());
    // Loaded once per manager.
    assertSame(b2, m2.getBlockTemplate(b.getID()));
    assertEquals("Renamed", b2.getName());
    assertEquals(BlockType.WELL, b2.getType());
    assertEquals(List.of(cores.getID(), local.getID()), b2.getPanels().stream().map(PanelOcc::getPanelID).toList());
    PanelTemplate local2 = m2.getPanelTemplate(local.getID());
    assertFalse(local2.isVisible());
    assertTrue(ep.isSimilarTo(local2.getProperties()));
    assertEquals(cores.getID(), m2.getDefaultPanelTemplate(PanelType.CORES).getID());

    // Deletes the block template with its hidden panel template; the shared visible one stays.
    m2.delete(b2);
    ChartManager m3 = new ChartManager(db);
    assertNull(m3.getBlockTemplate(b.getID()));
    assertNull(m3.getPanelTemplate(local.getID()));
    assertTrue(m3.getPanelTemplate(cores.getID()).isVisible());
  }

  @Test
  void refusals() throws Exception {
    SBdb db = new SBdb("jdbc:h2:mem:templRefusals;DB_CLOSE_DELAY=-1", 7);
    ChartManager m = new ChartManager(db);
    // A name is taken globally or in the same project, for block templates by the same type only
    new BlockTemplate(m, "Map", "", 0, BlockType.MAP, List.of()).store(db);
    new ChartTemplate(m, "Chart", "", 5, 0, List.of()).store(db);
    // Names compare without case, and project 3 meets the global "Map".
    assertThrows(InvalidFieldException.class, () -> new BlockTemplate(m, "MAP", "", 3, BlockType.MAP, List.of()).store(db));
    assertThrows(InvalidFieldException.class,
            () -> new PanelTemplate(m, "chart", "", 5, PanelType.CORES.createProperties(null), true).store(db));
    // The same name is allowed for another block type, and for another project's chart template.
    new BlockTemplate(m, "Map", "", 0, BlockType.WELL, List.of()).store(db);
    new ChartTemplate(m, "Chart", "", 6, 0, List.of()).store(db);

    // A visible panel template of project 5 keeps its block template out of project 6
    PanelTemplate p5 = new PanelTemplate(m, "P5", "", 5, PanelType.CORES.createProperties(null), true);
    p5.store(db);
    BlockTemplate b5 = new BlockTemplate(m, "B5", "", 5, BlockType.WELL, List.of(new PanelOcc(p5.getID())));
    b5.store(db);
    // Refused while p5 is visible in project 5.
    assertThrows(InvalidFieldException.class, () -> b5.updateDescr(db, "B5", "", 6, 0));

    // ACL access without an ACL row for the user: no rename, no delete
    db.getDatabase().createStatement().executeUpdate("UPDATE BLOCK_TEMPL SET ACM=1 WHERE BLOCK_ID=" + b5.getID());
    ChartManager m2 = new ChartManager(db);
    BlockTemplate locked = m2.getBlockTemplate(b5.getID());
    assertThrows(SBPermissionException.class, () -> locked.updateDescr(db, "Other", "", 5, 0));
    assertThrows(SBPermissionException.class, () -> m2.delete(locked));
    // Still stored after the refused delete.
    assertNotNull(new ChartManager(db).getBlockTemplate(b5.getID()));

    // A template whose row another manager deleted (and took out of its block template)
    PanelTemplate twice = m2.getPanelTemplate(p5.getID());
    m.deletePanelTemplate(p5.getID());
    // Its row is already gone.
    assertThrows(SBException.class, () -> m2.delete(twice));
    assertTrue(new ChartManager(db).getBlockTemplate(b5.getID()).getPanels().isEmpty());
    // b5, loaded before and still listing it, moves and is deleted
    assertTrue(b5.updateDescr(db, "B5", "", 6, 0));
    m.delete(b5);
  }
}
