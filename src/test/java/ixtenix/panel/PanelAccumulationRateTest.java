/*
 * Tests the accumulation-rate panel of well 1, drawn from 1000 to 1800 m, by sampling pixel
 * colours at a distance into the block and a depth, and by reading its tooltip and the header
 * text. draw() builds a one-panel block, applies the properties string to that panel and then
 * draws it.
 */
package ixtenix.panel;

import static ixtenix.panel.SBPanelTest.block;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ixtenix.block.WellBlock;
import ixtenix.core.Chart;
import ixtenix.core.ChartProperties;
import ixtenix.graphics.SBGraphics;

import util.AgeFormat;

/** Well 1's LOC: 1000-1200 m at 63.3 m/Ma (TVD), 1200-1400 at 47.5, 1400-1500 infinite, 1500-1800 at 35.6. */
class PanelAccumulationRateTest {

    /**
     * The bars' fill as 0xRRGGBB, which is the form rgb() returns once it has masked off alpha.
     */
    private static final int FILL = 0x4682b4;

    private static SBPanelTest.Drawn draw(String props) throws Exception {
        WellBlock b = block(1, 1000, 1800, PanelType.ACCUMRATE);
        ((BasicPanelProperties) b.getPanels().get(0).getProperties()).setValuesFromPropertiesString(props);
        return new SBPanelTest.Drawn(b, new ChartProperties());
    }

    @Test
    void barsOfTheWellsRates() throws Exception {
        SBPanelTest.Drawn d = draw(null);
        assertEquals(FILL, d.rgb(1, 1100));
        SBPanel p = d.b.getPanels().get(0);
        // At 1 mm a metre from 1000 m, y = 100 mm is 1100 m, which lies in the 63.3 m/Ma interval.
        assertEquals("63.3 m/Ma", p.getTooltip(1, 100, d.chart.getProp(), d.b.getProp(), 1));
    }

    @Test
    void anInfiniteRateDoublesTheAutomaticMaximum() throws Exception {
        SBPanelTest.Drawn d = draw("Show text=false");
        // If the automatic maximum is twice 63.3 m/Ma, the 63.3 bar fills half of 30 mm and ends
        // near 15 mm, between these two samples.
        assertEquals(FILL, d.rgb(13, 1100));
        assertEquals(0xffffff, d.rgb(17, 1100));
        // 1450 m lies in the interval with an infinite rate, whose bar reaches 29 mm.
        assertEquals(FILL, d.rgb(29, 1450));
    }

    @Test
    void aManualMaximumInFeet() throws Exception {
        // 656.168 ft/Ma = 200 m/Ma: the 63.3 m/Ma bar takes 32% of 30 mm
        SBPanelTest.Drawn d = draw("Show text=false\nAutomatic maximum=false\nMaximum rate=656.168\nRate units=FEET");
        // 32% of 30 mm is 9.6 mm, so the bar covers 8 mm and leaves 11 mm white.
        assertEquals(FILL, d.rgb(8, 1100));
        assertEquals(0xffffff, d.rgb(11, 1100));
        // the header's maximum in the unit of the labels
        d.chart.getProp().ageFormat = AgeFormat.KA;
        StringBuilder text = new StringBuilder();
        d.chart.draw(new SBGraphics(d.img.createGraphics()) {
            @Override
            public void drawString(String s, float x, float y) {
                text.append(s).append(' ');
            }
        }, Chart.Mode.HEADER_ONLY);
        // 200 m/Ma is 0.2 m/ka.
        assertTrue(text.toString().contains("up to 0.2 m/ka"), text.toString());
    }
}
