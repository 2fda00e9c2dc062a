/*
 * Tests a cores panel drawn for well 1 from 1200 to 1320 m beside a rate panel: its colours,
 * tooltip and data bound, the copying of its cores into a workspace database, and the notice a
 * listener gets when a core is added. A second test draws it again with depth correction on.
 */
package ixtenix.panel;

import static ixtenix.panel.SBPanelTest.block;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import ixtenix.block.WellBlock;
import ixtenix.core.ChartProperties;

import model3.Audit;
import model3.CoredInterval;
import model3.SBdb;

class PanelCoresTest {

    @Test
    void coresOfTheWell() throws Exception {
        WellBlock b = block(1, 1200, 1320, PanelType.CORES, PanelType.ACCUMRATE);
        SBPanel cores = b.getPanels().get(0);
        ChartProperties cp = new ChartProperties();
        SBPanelTest.Drawn d = new SBPanelTest.Drawn(b, cp);
        assertEquals(0, d.rgb(3, 1220));             // recovered core 1: shaded sides,
        assertEquals(0xffffff, d.rgb(10, 1214));     // open middle
        assertEquals(0xc0c0c0, d.rgb(3, 1302));      // unrecovered core 3
        assertEquals(0xffffff, d.rgb(3, 1241));      // below core 2 (1228-1240)
        assertEquals(0x4682b4, d.rgb(21, 1250));     // the next panel's rate bar, right of the 20 mm cores panel
        // y = 20 mm is 1220 m, which lies inside core 1's 1210 to 1228 m.
        assertEquals("Core 1 (1210.00m - 1228.00m)", cores.getTooltip(3, 20, cp, b.getProp(), 1));
        assertTrue(cores.hasData(b.getProp()));
        assertEquals(1211.55f, cores.getDataBound(true), 1e-3f);

        // This is a separate named in-memory H2 database, and DB_CLOSE_DELAY=-1 keeps it open
        // after its last connection closes.
        SBdb ws = new SBdb("jdbc:h2:mem:coresWs;DB_CLOSE_DELAY=-1", 1, true);
        assertEquals(Set.of(19), d.chart.fillWorkspaceWellData(ws));
        try (ResultSet rs = ws.getDatabase().createStatement().executeQuery("SELECT COUNT(*) FROM CORE")) {
            rs.next();
            // The well's three cores arrive as exactly three CORE rows.
            assertEquals(3, rs.getInt(1));
        }

        List<SBPanel> heard = new ArrayList<>();
        SBPanel.Listener l = heard::add;
        cores.addListener(l);
        b.getWell().getCores().add(new CoredInterval(1250, 1260, "5", true, new Audit()));
        // A single add notifies this panel's listener once, passing the panel itself.
        assertEquals(List.of(cores), heard);
    }

    @Test
    void coresAtShiftedDepthsWhenTheChartCorrectsDepths() throws Exception {
        ChartProperties cp = new ChartProperties();
        // This is set before Drawn is built because drawing happens in its constructor; without
        // correction, 1241 m is white.
        cp.correctDepths = true;
        SBPanelTest.Drawn d = new SBPanelTest.Drawn(block(1, 1200, 1320, PanelType.CORES), cp);
        assertEquals(0, d.rgb(3, 1241));             // core 2 shifted 1.7 m down
    }
}
