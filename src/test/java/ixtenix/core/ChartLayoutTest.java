package ixtenix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.stratadata.util.depth.DepthUnits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixtenix.block.BlockProperties;
import ixtenix.block.ChartBlockBase;
import ixtenix.block.MapBlock;
import ixtenix.block.MapBlockProperties;
import ixtenix.block.WellBlock;
import ixtenix.graphics.map.CrsCode;

class ChartLayoutTest {

  /**
   * No database: the layout reads none.
   */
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
    // Caption above: the first block starts at 6, the second at 6 + 40 + 5 (gap) + 6 = 57; height
    // 57 + 30 = 87; the width is the wider block's.
    assertEquals(new ChartLayout.Position(0, 6), top.getPosition(blocks.get(0)));
    assertEquals(new ChartLayout.Position(0, 57), top.getPosition(blocks.get(1)));
    assertEquals(70, top.getWidth());
    assertEquals(87, top.getHeight());
    cp.blockCapTop = false;
    ChartLayout bottom = new ChartLayout(blocks, cp);
    // Captions below: 40 + 6 + 5 = 51, with the total height unchanged.
    assertEquals(new ChartLayout.Position(0, 51), bottom.getPosition(blocks.get(1)));
    assertEquals(87, bottom.getHeight());
  }

  @Test
  void collidingPreferredPositionsAreMovedApartWithinTheColumn() throws Exception {
    // Beside a 150 mm well block the column ends at 178 mm; a block takes its height and a 6 mm caption.
    // North and Shelf collide and share the move; Basin, listed first, is held inside the column.
    assertEquals(List.of(138f, 31.75f, 82.75f), tops(map(50, 40, 170f), map(60, 45, 60f), map(80, 30, 80f)));
    // A null follows the previous block: Basin's centre is below North's base by its half height
    assertEquals(List.of(12f, 83.5f, 134.5f), tops(map(80, 30, null), map(60, 45, 100f), map(50, 40, null)));
  }

  private static List<Float> tops(MapBlock... maps) throws Exception {
    // 0-100 m drawn 150 mm tall.
    List<ChartBlockBase> blocks = new ArrayList<>(List.of(new WellBlock(M, new BlockTemplate(M, "well", null, 0,
            BlockType.WELL, List.of()), null, new BlockProperties(0, 100, 150, BlockProperties.ScaleType.MD, DepthUnits.M))));
    blocks.addAll(List.of(maps));
    ChartLayout l = new ChartLayout(blocks, new ChartProperties());
    // Block tops, below their captions as the first test shows.
    return Arrays.stream(maps).map(b -> l.getPosition(b).y()).toList();
  }
}
