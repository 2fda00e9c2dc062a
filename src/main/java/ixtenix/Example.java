/*
 * Opens the database named by the first argument and optionally runs a SQL script into it. It then
 * stores a well block template of cores, accumulation rate and events panels, and a map template
 * holding one coast shape layer. From these it builds a chart: one well block per well ID, a
 * project block over all those wells, and the map. The chart is written as a PNG, and the wells'
 * panel data are copied into an in-memory workspace database. The layer template is stored before
 * its ID goes into the map template's panel occurrence.
 */
package ixtenix;

import com.stratadata.util.depth.DepthUnits;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ixtenix.block.BlockProperties;
import ixtenix.block.MapBlock;
import ixtenix.block.MapBlockProperties;
import ixtenix.block.ProjectBlock;
import ixtenix.block.WellBlock;
import ixtenix.core.BlockTemplate;
import ixtenix.core.BlockType;
import ixtenix.core.Chart;
import ixtenix.core.ChartManager;
import ixtenix.core.ChartProperties;
import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;
import ixtenix.graphics.map.CrsCode;
import ixtenix.panel.PanelType;
import ixtenix.panel.spatial.LayerShapeProperties;
import ixtenix.panel.spatial.SBShapeStore;

import model3.SBdb;
import model3.Well;

import org.geotools.geometry.jts.ReferencedEnvelope;

/**
 * One run of the library. Arguments: jdbcUrl, data SQL file ("-" for none), shapefile, PNG file, well IDs...
 */
public class Example {

    public static void main(String[] args) throws Exception {
        SBdb db = new SBdb(args[0], 1);
        // With "-" no script runs; any other value is passed as the file of the RUNSCRIPT
        // statement.
        if (!args[1].equals("-")) {
            db.getDatabase().createStatement().execute("RUNSCRIPT FROM '" + args[1] + "'");
        }
        ChartManager m = new ChartManager(db);
        List<PanelOcc> panels = new ArrayList<>();
        for (PanelType t : List.of(PanelType.CORES, PanelType.ACCUMRATE, PanelType.EVENTS)) {
            panels.add(new PanelOcc(m.getDefaultPanelTemplate(t).getID()));
        }
        BlockTemplate wellTemplate = new BlockTemplate(m, "Example well block", null, 0, BlockType.WELL, panels);
        wellTemplate.store(db);
        SBShapeStore store = new SBShapeStore(0, "Coast", args[2], true);
        store.store(db);
        PanelTemplate layer = new PanelTemplate(m, "Coast layer", null, 0, new LayerShapeProperties(null, store), true);
        layer.store(db);
        BlockTemplate mapTemplate = new BlockTemplate(m, "Example map", null, 0, BlockType.MAP, List.of(new PanelOcc(layer.getID())));
        mapTemplate.store(db);

        Chart chart = new Chart(new ChartProperties());
        // The body spans 1000 m to 1800 m MD over 200 mm, so each millimetre holds 4 m.
        BlockProperties bp = new BlockProperties(1000, 1800, 200, BlockProperties.ScaleType.MD, DepthUnits.M);
        List<Well> wells = new ArrayList<>();
        // Well IDs start at the fifth argument; each one adds its own block and also joins the
        // list for the project block.
        for (int i = 4; i < args.length; i++) {
            wells.add(db.getWell(Integer.parseInt(args[i])));
            chart.addBlock(new WellBlock(m, wellTemplate, wells.get(wells.size() - 1), bp));
        }
        chart.addBlock(new ProjectBlock(m, wellTemplate, wells, bp));
        ReferencedEnvelope area = new ReferencedEnvelope(2, 6.5, 52, 56.5, null); // lon/lat around example/map
        chart.addBlock(new MapBlock(m, mapTemplate, new MapBlockProperties(80, 80, CrsCode.WGS84, area, null)));
        // Draws at 4 pixels a millimetre.
        ImageIO.write(chart.drawImage(4f), "png", new File(args[3]));
        // The workspace is a new in-memory H2 database; the printed set holds the data types
        // filled.
        System.out.println("Drew " + args[3] + "; copied data types " + chart.fillWorkspaceWellData(new SBdb("jdbc:h2:mem:ws", 1, true))
                + " to a workspace");
    }
}
