/*
 * Lays out a vertical stack of map blocks in one chart column. Width is the widest block, and
 * height adds up the block heights, optional captions and one blankPanel gap between neighbours.
 * getBlockPositions stacks blocks downward from ypos until setBlockPositions has run. After that
 * it returns the positions computed there, which start from preferred centres, are sorted, passed
 * to SBPanel.moveSamplePositions and written back in original block order.
 */
package ixtenix.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ixtenix.block.ChartBlockBase;
import ixtenix.block.MapBlock;
import ixtenix.panel.SBPanel;

import model3.Well;

class MapColumn extends BlockColumn {

  final List<MapBlock> mapBlocks = new LinkedList<>();
  private float[] shiftedYpos;

  MapColumn(MapBlock b) {
    mapBlocks.add(b);
  }
  
  void add(MapBlock b){
    mapBlocks.add(b);
  }

  @Override
  float getWidth(ChartProperties cp) {
    // An empty block list gives width 0.
    return (float)mapBlocks.stream().mapToDouble(b -> b.getProp().getWidth()).max().orElse(0);
  }

  @Override
  float getTotalHeight(ChartProperties cp) {

    // Heights 100 and 50 with 10-unit captions and blankPanel 5 give 150 + 20 + 5 = 175.
    return (float) mapBlocks.stream().mapToDouble((b) -> b.getProp().getHeight()).summaryStatistics().getSum()
            + (cp.plotBlockCaptions ? cp.blockCapHeight * mapBlocks.size() : 0)
            + cp.blankPanel * (mapBlocks.size() - 1); // Single gap between blocks
  }

  /**
   * Gets the positions of all of the block labels/symbols.
   *
   * @param cp
   * @return
   */
  @Override
  List<ChartLayout.Position> getBlockPositions(ChartProperties cp) {

    LinkedList<ChartLayout.Position> positions = new LinkedList<>();
    // Once setBlockPositions has run, its stored block tops are used, shifted down by the caption
    // height only when captions sit above blocks.
    if (shiftedYpos != null) {
      for (int i = 0; i < shiftedYpos.length; i++) {
        positions.add(new ChartLayout.Position(xpos, shiftedYpos[i]
                + (cp.plotBlockCaptions && cp.blockCapTop ? cp.blockCapHeight : 0)));
      }
      return positions;
    }

    // With ypos 0, top captions of 10, heights 100 and 50 and blankPanel 5, the positions are 10
    // and 125.
    float y = ypos;
    for (MapBlock mb : mapBlocks) {
      if (cp.plotBlockCaptions && cp.blockCapTop) {
        y += cp.blockCapHeight;
      }

      positions.add(new ChartLayout.Position(xpos, y));
      y += mb.getProp().getHeight() + cp.blankPanel;

      if (cp.plotBlockCaptions && !cp.blockCapTop) {
        y += cp.blockCapHeight;
      }
    }

    return positions;
  }

  /**
   * Places the blocks near their preferred y-positions and moves them apart where
   * they would overlap.
   *
   * @param preferredYPositions preferred centre positions; null entries follow the previous block
   * @param maxBlockPos Maximum y-position of the blocks
   * @param cp
   */
  void setBlockPositions(Float[] preferredYPositions, float maxBlockPos, ChartProperties cp) {

    // preferredYPositions must hold at least n entries.
    int n = mapBlocks.size();

    shiftedYpos = new float[n];
    float[] symbolSizes = new float[n];    // Block height plus caption, or a 5 pixel gap without captions

    for (int i = 0; i < n; i++) {
      Float prefPos = preferredYPositions[i];
      float blockHeight = mapBlocks.get(i).getHeight();
      if (prefPos == null) {
        // A missing centre is placed just below the previous block's slot: previous top 20 with
        // slot 110 and height 40 gives centre 150, so top 130.
        prefPos = (i == 0 ? ypos : shiftedYpos[i-1] + symbolSizes[i-1]) + blockHeight / 2f;
      }
      symbolSizes[i] = blockHeight + (cp.plotBlockCaptions ? cp.blockCapHeight : 5f);
      // Converts the centre to the block's top edge, which is what shiftedYpos holds.
      shiftedYpos[i] = prefPos - blockHeight / 2f;
    }

    repositionBlocksToAvoidOverlap(maxBlockPos, cp, symbolSizes, n);
  }

  // Sorts the blocks by position and lets SBPanel.moveSamplePositions separate them
  private void repositionBlocksToAvoidOverlap(float maxBlockPos, ChartProperties cp, float[] symbolSizes, int n) {
    // Upper limit for the blocks: the column top, plus the caption height when captions sit above
    // blocks.
    float hPosition = ypos + (cp.plotBlockCaptions && cp.blockCapTop ? cp.blockCapHeight : 0);

    List<BlockInfo> blockInfos = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      blockInfos.add(new BlockInfo(i, shiftedYpos[i], symbolSizes[i]));
    }

    // BlockInfo carries each block's original index through the sort so the results can be written
    // back in list order.
    blockInfos.sort((o1, o2) -> Float.compare(o1.yPos(), o2.yPos()));
    float[] sortedYpos = new float[n];
    float[] sortedSizes = new float[n];

    for (int i = 0; i < n; i++) {
      sortedYpos[i] = blockInfos.get(i).yPos();
      sortedSizes[i] = blockInfos.get(i).size();
      if (i > 0 && Math.abs(sortedYpos[i - 1] - sortedYpos[i]) < 1E-5) {
        // Separate identical positions slightly
        sortedYpos[i] += 0.01f;
      }
    }

    // The lower limit is maxBlockPos minus the last sorted block's slot size, so that slot ends at
    // maxBlockPos; with no blocks the index is -1 and this throws.
    float lPosition = maxBlockPos - sortedSizes[n - 1];
    SBPanel.moveSamplePositions(n, sortedYpos, sortedSizes, hPosition, lPosition);

    for (int i = 0; i < n; i++) {
      // Restores list order, so position i again belongs to mapBlocks.get(i).
      shiftedYpos[blockInfos.get(i).index()] = sortedYpos[i];
    }
  }

  @Override
  Well getSingleWell() {
    return null;
  }

  @Override
  List<ChartBlockBase> getBlocks() {
    // Returns a new list, so callers changing it do not change mapBlocks.
    return new ArrayList<>(mapBlocks);
  }

  @Override
  boolean plotPinchouts() {
    return false;
  }
}
