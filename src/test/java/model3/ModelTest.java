/*
 * Tests the well model against one in-memory database that all tests share: two wells with one
 * interpretation each, LOC nodes, a TVD table for well 1, core shifts and a core. The tests cover
 * accumulation rates, averaging over a project, corrected depths, write permission and core
 * validation. Every expected value derives from the rows load() inserts, so any change to them
 * changes the expected values.
 */
package model3;

import static org.junit.jupiter.api.Assertions.*;

import com.stratadata.model3.wellinterp.LOCNode;

import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import util.AgeFormat;
import util.FloatRange;
import util.SBException;

class ModelTest {

    private static SBdb db;

    @BeforeAll
    static void load() throws Exception {
        // The 7 matches the ACL row that the write test inserts for template 5.
        db = new SBdb("jdbc:h2:mem:modeltest", 7);
        try (Statement s = db.getDatabase().createStatement()) {
            s.execute("INSERT INTO WELL VALUES (1,'A','m',NULL),(2,'B','f',100)");
            s.execute("INSERT INTO WELL_INTERP VALUES (10,1,'A'),(20,2,'B')");
            // A: 50 m/Ma, then infinite (equal ages); B: 10 m/Ma
            s.execute("INSERT INTO LOC_NODE VALUES (10,1000,10,0),(10,1100,12,0),(10,1200,12,0),(20,1000,10,0),(20,1200,30,0)");
            // Well 1's TVD is half its MD, so 1000 to 1100 m MD is 50 m TVD over 2 Ma, or 25 m/Ma.
            s.execute("INSERT INTO TVD VALUES (1,0,0),(1,2000,1000)");
            s.execute("INSERT INTO CORE_SHIFT VALUES (1,1000,1.0),(1,1100,3.0)");
            s.execute("INSERT INTO CORE (WELL_ID,TOP_DEPTH,BASE_DEPTH,RECOVERED) VALUES (1,1000,1010,TRUE)");
        }
    }

    @Test
    void accumulationRateInFeetPerKa() throws Exception {
        List<LOCNode> n = db.getWell(1).getInterp(0).getLOC().getNodes();
        // 100 m over 2 Ma is 50 m/Ma, which is 164 ft/Ma and so 0.164 ft/ka.
        assertEquals("0.164 ft/ka", new LOCNodePair(n.get(0), n.get(1)).getAccumRateString('f', AgeFormat.KA, null));
    }

    @Test
    void projectAveraging() throws Exception {
        List<AccumulationRateInterval> r = ProjectAccumulationRateSummary.calculateAveragedNodes(
                List.of(db.getWell(1), db.getWell(2)), 0, 'm', AgeFormat.MA);
        assertEquals(2, r.size());
        assertEquals(new FloatRange(1000, 1100), r.get(0).getDepthRange());
        // A uses its TVD: 25 m/Ma; B 10 m/Ma
        assertEquals(17.5, r.get(0).getAccumulationRate());
        assertEquals("17.5 m/Ma", r.get(0).getAccumRateString());
        // Well A's equal ages from 1100 to 1200 m make its rate infinite, and so the average is
        // too.
        assertEquals("Inf m/Ma", r.get(1).getAccumRateString());
    }

    @Test
    void correctedDepth() throws Exception {
        Well a = db.getWell(1);
        // Above the first shift and below the last one, the end shifts hold: 1.0 m and 3.0 m.
        assertEquals(901, a.getCorrectedDepth(900));
        assertEquals(1203, a.getCorrectedDepth(1200));
        // Well 2 has no shifts, so its depths come back unchanged.
        assertEquals(1050, db.getWell(2).getCorrectedDepth(1050));
    }

    @Test
    void writePermission() throws Exception {
        // The id is fixed at 5 to match the ACL row inserted below.
        SBRestrictable t = new SBRestrictable("CHART_TEMPL", "CHART_ID", false, true) {
            @Override
            public int getID() {
                return 5;
            }
        };
        try (Statement s = db.getDatabase().createStatement()) {
            t.setAcm(SBRestrictable.ACM_ACL);
            s.execute("INSERT INTO CHART_TEMPL_ACL VALUES (5,7,TRUE)");
            assertTrue(t.canWrite(db, s));
            t.setAcm(SBRestrictable.ACM_READONLY);
            // In read-only mode, writing is refused even though an ACL row grants it.
            assertFalse(t.canWrite(db, s));
        }
    }

    @Test
    void aCoreWithItsTopBelowItsBaseIsRefused() {
        // A top of 10 m lies below a base of 5 m, so adding the core fails.
        assertThrows(SBException.class, () -> db.getWell(1).getCores().add(new CoredInterval(10, 5, "3", true, null)));
    }
}
