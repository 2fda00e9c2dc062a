package model3;

import static org.junit.jupiter.api.Assertions.*;

import com.stratadata.model3.wellinterp.LOCNode;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import util.AgeFormat;
import util.FloatRange;
import util.SB;
import util.SBException;

class ModelTest {

    private static SBdb db;

    @BeforeAll
    static void load() throws Exception {
        db = new SBdb("jdbc:h2:mem:modeltest", 7);
        try (Statement s = db.getDatabase().createStatement()) {
            s.execute("INSERT INTO WELL VALUES (1,'A','m',NULL),(2,'B','f',100)");
            s.execute("INSERT INTO WELL_INTERP VALUES (10,1,'A'),(20,2,'B')");
            // A: 50 m/Ma, then infinite (equal ages); B: 10 m/Ma
            s.execute("INSERT INTO LOC_NODE VALUES (10,1000,10,0),(10,1100,12,0),(10,1200,12,0),(20,1000,10,0),(20,1200,30,0)");
            s.execute("INSERT INTO TVD VALUES (1,0,0),(1,2000,1000)");
            s.execute("INSERT INTO CORE_SHIFT VALUES (1,1000,1.0),(1,1100,3.0)");
            s.execute("INSERT INTO CORE (WELL_ID,TOP_DEPTH,BASE_DEPTH,RECOVERED) VALUES (1,1000,1010,TRUE)");
        }
    }

    @Test
    void accumulationRate() throws Exception {
        Well a = db.getWell(1);
        List<LOCNode> n = a.getInterp(0).getLOC().getNodes();
        LOCNodePair finite = new LOCNodePair(n.get(0), n.get(1));
        assertEquals(50, finite.getAccumRate(null));
        assertEquals(25, finite.getAccumRate(a.getTVDlist(false)));
        assertEquals(Double.POSITIVE_INFINITY, new LOCNodePair(n.get(1), n.get(2)).getAccumRate(null));
        assertEquals("50 m/Ma", finite.getAccumRateString('m', AgeFormat.MA, null));
        assertEquals("0.164 ft/ka", finite.getAccumRateString('f', AgeFormat.KA, null));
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
        assertEquals("Inf m/Ma", r.get(1).getAccumRateString());
    }

    @Test
    void correctedDepth() throws Exception {
        Well a = db.getWell(1);
        assertEquals(901, a.getCorrectedDepth(900));
        assertEquals(1052, a.getCorrectedDepth(1050));
        assertEquals(1203, a.getCorrectedDepth(1200));
        assertEquals(1050, db.getWell(2).getCorrectedDepth(1050));
    }

    @Test
    void formats() {
        assertEquals("4050.2ft", SB.getDepthString(1234.5, 'f', 1));
        assertEquals("1234.50m", SB.getDepthString(1234.5, 'm', 2));
        assertEquals("12.5", SB.getAgeFloat(0.0125f, AgeFormat.KA));
        assertEquals("12.35", SB.getAgeFloat(12.3456f, AgeFormat.MA));
    }

    @Test
    void writePermission() throws Exception {
        SBRestrictable t = new SBRestrictable("CHART_TEMPL", "CHART_ID", false, true) {
            @Override
            public int getID() {
                return 5;
            }
        };
        try (Statement s = db.getDatabase().createStatement()) {
            assertTrue(t.canWrite(db, s));
            t.setAcm(SBRestrictable.ACM_ACL);
            s.execute("INSERT INTO CHART_TEMPL_ACL VALUES (5,7,FALSE)");
            assertFalse(t.canWrite(db, s));
            assertTrue(t.getDeniedReason(db, "template", true).startsWith("User 7 may not modify"));
            s.execute("UPDATE CHART_TEMPL_ACL SET CAN_WRITE=TRUE");
            assertTrue(t.canWrite(db, s));
            t.setAcm(SBRestrictable.ACM_READONLY);
            assertFalse(t.canWrite(db, s));
        }
    }

    @Test
    void addingACoreNotifies() throws Exception {
        Well a = db.getWell(1);
        List<Object> heard = new ArrayList<>();
        a.addObserver((o, arg) -> heard.add(arg));
        Cores cores = a.getCores();
        cores.add(new CoredInterval(990, 995, "2", true, new Audit()));
        assertEquals(List.of(cores), heard);
        assertEquals("Core 2", cores.getList().get(0).toString());
        assertSame(a, cores.getList().get(0).getWell());
        assertThrows(SBException.class, () -> cores.add(new CoredInterval(10, 5, "3", true, null)));
    }
}
