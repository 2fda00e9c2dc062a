package ixtenix.panel;

import static ixtenix.panel.SBPanelTest.block;
import static org.junit.jupiter.api.Assertions.*;

import com.stratadata.model3.event.EventType;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixtenix.block.WellBlock;
import ixtenix.core.ChartProperties;
import ixtenix.correlation.CorrelationTemplate;
import ixtenix.correlation.EventLine;
import ixtenix.util.ChartObject;

/**
 * Well 1's events from 1100 to 1600 m: a top at 1150, two tops and a base (stored between them) at 1250, a top and base
 * of one event at 1400, a base at 1520.
 */
class PanelEventsTest {

    @Test
    void eventsOfTheInterpretation() throws Exception {
        WellBlock b = block(1, 1100, 1600, PanelType.EVENTS);
        PanelEvents p = (PanelEvents) b.getPanels().get(0);
        p.getProperties().columnWidth = 40;
        ChartProperties cp = new ChartProperties();
        SBPanelTest.Drawn d = new SBPanelTest.Drawn(b, cp);
        // Just below the top at 1150 m.
        assertNotEquals(0xffffff, d.rgb(1, 1150.3f));    // the top's arrow
        // y 50 mm is 1150 m.
        assertEquals("1150m: Top Globorotalia menardii", p.getTooltip(0, 50, cp, b.getProp(), 1));
        // y 300 is 1400 m, the event whose top and base share a depth.
        assertTrue(p.getObject(0, 300, cp, b.getProp(), 1) instanceof PanelEvents.EventPair);
        // y 220 is 1320 m, where there is no event.
        assertNull(p.getObject(0, 220, cp, b.getProp(), 1));
        // the 40 mm column is too narrow for the names: they go to the key
        assertEquals("Top Globorotalia menardii", cp.getKeyData().getTexts().get(0));
        // written below the block, on the image made taller for it
        int top = (int) (4 * (2 + d.chart.getLayout().getHeight())), w = d.img.getWidth();
        // -1 is opaque white; any other pixel is drawn.
        assertTrue(Arrays.stream(d.img.getRGB(0, top, w, d.img.getHeight() - top, null, 0, w)).anyMatch(c -> c != -1));
    }

    @Test
    void basesOnTheRightWhenBothColumnsFit() throws Exception {
        WellBlock b = block(1, 1100, 1600, PanelType.EVENTS);
        PanelEvents p = (PanelEvents) b.getPanels().get(0);
        p.getProperties().columnWidth = 150;
        ChartProperties cp = new ChartProperties();
        SBPanelTest.Drawn d = new SBPanelTest.Drawn(b, cp);
        // Only the bases, in their own column.
        assertEquals(List.of(1250.0, 1520.0), p.chartObjects2.stream().map(ChartObject::getDepth).toList());
        // one label for the two tops at 1250 m
        assertEquals(List.of(1, 2, 1), p.chartObjects.stream().map(co -> ((List<?>) co.getO()).size()).toList());
        assertNotEquals(0xffffff, d.rgb(149.5f, 1519.8f)); // the base's arrow
        assertTrue(cp.getKeyData().getTexts().isEmpty());
        // 0.6 a metre here: the base at 1520 m maps to 252 and stays above 300 after the move.
        p.setData(cp, b.getProp(), new double[][] {{0, 1100}, {300, 1600}}, null); // {y, depth}
        assertTrue(p.movedPositions2[1] < 300);
        // a correlated event is drawn in its line's colour
        CorrelationTemplate ct = new CorrelationTemplate(1, "c", List.of(new EventLine(1, EventType.TOP, Color.MAGENTA)));
        // The line's TOP type matches the top at 1150 m.
        assertEquals(0xff00ff, new SBPanelTest.Drawn(b, cp, ct).rgb(1.5f, 1150.2f));
    }
}
