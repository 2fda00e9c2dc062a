package ixtenix.core;

// Used by MapColumn.repositionBlocksToAvoidOverlap
record BlockInfo(int index, float yPos, float size) {

}
