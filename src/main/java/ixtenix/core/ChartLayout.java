/*
 * Computes each block's top-left position and the chart's width and height once, at construction.
 * Blocks other than maps go left to right, separated by blankPanel. All map blocks, wherever they
 * stand in the list, share one MapColumn placed after the last of the other blocks. Captions
 * reserve blockCapHeight above or below each block.
 */
package ixtenix.core;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ixtenix.block.ChartBlock;
import ixtenix.block.ChartBlockBase;
import ixtenix.block.MapBlock;

/**
 * Places a chart's blocks: chart blocks left to right, the map blocks in one MapColumn to their right.
 */
public class ChartLayout {

  public record Position(float x, float y) {
  }

  private final Map<ChartBlockBase, Position> positions = new IdentityHashMap<>();
  private float width, height;

  public ChartLayout(List<ChartBlockBase> blocks, ChartProperties cp) {
    float cap = cp.plotBlockCaptions ? cp.blockCapHeight : 0;
    float x = 0;
    MapColumn column = null;
    for (ChartBlockBase b : blocks) {
      if (b instanceof MapBlock mb) {
        if (column == null) {
          column = new MapColumn(mb);
        } else {
          column.add(mb);
        }
      } else {
        // With captions on top, the block starts at y = cap, leaving room for its caption above.
        positions.put(b, new Position(x, cp.blockCapTop ? cap : 0));
        x += b.getWidth(cp) + cp.blankPanel;
        height = Math.max(height, cap + fullHeight(b, cp));
      }
    }
    if (column != null) {
      column.xpos = x;
      column.ypos = 0;
      // Preferred centres are applied only when at least one map block has one; otherwise the
      // column keeps its own placement.
      Float[] prefs = column.mapBlocks.stream().map(b -> b.getProp().getPreferredPosition()).toArray(Float[]::new);
      if (Arrays.stream(prefs).anyMatch(Objects::nonNull)) {
        column.setBlockPositions(prefs, Math.max(height, column.getTotalHeight(cp)), cp);
      }
      List<Position> ps = column.getBlockPositions(cp);
      for (int i = 0; i < ps.size(); i++) {
        MapBlock b = column.mapBlocks.get(i);
        positions.put(b, ps.get(i));
        // Below-block captions add cap to the height the map needs; top captions take no space
        // here.
        height = Math.max(height, ps.get(i).y() + b.getHeight() + (cp.blockCapTop ? 0 : cap));
      }
      x += column.getWidth(cp) + cp.blankPanel;
    }
    // Drops the trailing gap: two 50 mm blocks with blankPanel 5 give 105. With no blocks, x is 0
    // and the width stays 0.
    width = Math.max(0, x - cp.blankPanel);
  }

  /** Height of a block below its caption: panel headers and body. */
  static float fullHeight(ChartBlockBase b, ChartProperties cp) {
    return b.getHeight() + (b instanceof ChartBlock ? cp.getPanelHeaderHeight() : 0);
  }

  /** Top left of the block below its caption. */
  public Position getPosition(ChartBlockBase b) {
    return positions.get(b);
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }
}
