package ixtenix.core;

import java.util.List;

import ixtenix.block.ChartBlockBase;

import model3.Well;

/**
 * A column of blocks placed by ChartLayout at (xpos, ypos).
 */
abstract class BlockColumn {

  float xpos;
  float ypos;

  abstract float getWidth(ChartProperties cp);

  abstract float getTotalHeight(ChartProperties cp);

  abstract List<ChartLayout.Position> getBlockPositions(ChartProperties cp);

  abstract Well getSingleWell();

  abstract List<ChartBlockBase> getBlocks();

  abstract boolean plotPinchouts();
}
