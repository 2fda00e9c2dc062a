package ixtenix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.stratadata.util.depth.DepthUnits;

import java.util.List;

import org.junit.jupiter.api.Test;

import ixtenix.block.BlockProperties;
import ixtenix.block.ChartBlockBase;
import ixtenix.block.MapBlock;
import ixtenix.block.MapBlockProperties;
import ixtenix.block.WellBlock;
import ixtenix.graphics.map.CrsCode;

class ChartLayoutTest {

  private static final ChartManager M = new ChartManager(null);

  private static MapBlock map(float width, float height, Float preferredCentre) throws Exception {
    return new MapBlock(M, new BlockTemplate(M, "map", null, 0, BlockType.MAP, List.of()),
            new MapBlockProperties(width, height, CrsCode.WGS84, null, preferredCentre));
  }

  @Test
  void mapBlocksStackWithTheirCaptionsAndOneGap() throws Exception {
    List<ChartBlockBase> blocks = List.of(map(50, 40, null), map(70, 30, null));
    ChartProperties cp = new ChartProperties();
    ChartLayout top = new ChartLayout(blocks, cp);
    assertEquals(new ChartLayout.Position(0, 6), top.getPosition(blocks.get(0)));
    assertEquals(new ChartLayout.Position(0, 57), top.getPosition(blocks.get(1)));
    assertEquals(70, top.getWidth());
    assertEquals(87, top.getHeight());
    cp.blockCapTop = false;
    ChartLayout bottom = new ChartLayout(blocks, cp);
    assertEquals(new ChartLayout.Position(0, 51), bottom.getPosition(blocks.get(1)));
    assertEquals(87, bottom.getHeight());
  }

  @Test
  void collidingPreferredPositionsAreMovedApartWithinTheColumn() throws Exception {
    WellBlock well = new WellBlock(M, new BlockTemplate(M, "well", null, 0, BlockType.WELL, List.of()), null,
            new BlockProperties(0, 100, 200, BlockProperties.ScaleType.MD, DepthUnits.M));
    List<ChartBlockBase> blocks = List.of(well, map(40, 20, 50f), map(40, 20, 52f), map(40, 20, 300f));
    ChartLayout l = new ChartLayout(blocks, new ChartProperties());
    // The column follows the (empty) well block and is as tall as it (228 mm); blocks take 26 mm with their captions:
    // the first two share the move, the third is held inside the column.
    float[] y = {34, 60, 208};
    for (int i = 0; i < 3; i++) {
      assertEquals(new ChartLayout.Position(5, y[i]), l.getPosition(blocks.get(i + 1)));
    }
  }
}
