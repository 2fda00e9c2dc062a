package ixtenix.panel;

import com.stratadata.util.depth.DepthUnits;

import java.awt.image.BufferedImage;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import ixtenix.block.BlockProperties;
import ixtenix.block.WellBlock;
import ixtenix.core.BlockTemplate;
import ixtenix.core.BlockType;
import ixtenix.core.Chart;
import ixtenix.core.ChartLayout;
import ixtenix.core.ChartManager;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.correlation.CorrelationTemplate;

import model3.SBdb;

class SBPanelTest {

    /**
     * A new database name for each block keeps the blocks' data apart.
     */
    private static int n;

    /** A block of the types' default panels for an example well, 1 mm a metre from min to max m. */
    static WellBlock block(int wellID, float min, float max, PanelType... types) throws Exception {
        SBdb db = new SBdb("jdbc:h2:mem:panels" + n++ + ";DB_CLOSE_DELAY=-1", 1);
        try (Statement s = db.getDatabase().createStatement()) {
            // Loads the example wells the panel tests describe.
            s.execute("RUNSCRIPT FROM 'example/wells.sql'");
        }
        ChartManager m = new ChartManager(db);
        List<PanelOcc> panels = new ArrayList<>();
        for (PanelType type : types) {
            panels.add(new PanelOcc(m.getDefaultPanelTemplate(type).getID()));
        }
        BlockTemplate t = new BlockTemplate(m, "Block", "", 0, BlockType.WELL, panels);
        // Height max - min mm: 1 mm a metre.
        return new WellBlock(m, t, db.getWell(wellID), new BlockProperties(min, max, max - min, BlockProperties.ScaleType.MD, DepthUnits.M));
    }

    /** The block drawn alone by a chart at 4 pixels a mm. */
    static class Drawn {
        final Chart chart;
        final BufferedImage img;
        final WellBlock b;

        Drawn(WellBlock b, ChartProperties cp) {
            this(b, cp, null);
        }

        Drawn(WellBlock b, ChartProperties cp, CorrelationTemplate correlations) {
            this.b = b;
            chart = new Chart(cp);
            chart.addBlock(b);
            chart.setCorrelationTemplate(correlations);
            // 4 pixels a mm.
            img = chart.drawImage(4);
        }

        /** The colour x mm into the block at a depth (the image has a 2 mm margin). */
        int rgb(float x, float depth) {
            ChartLayout.Position p = chart.getLayout().getPosition(b);
            // & 0xffffff drops the alpha, so white compares as 0xffffff. E.g. depth 1220 in a
            // block from 1200 is row 4 × (2 + y + 22 + 20).
            return img.getRGB((int) (4 * (2 + p.x() + x)), (int) (4 * (2 + p.y() + 22 + b.scaleDepth(depth)))) & 0xffffff;
        }
    }
}
