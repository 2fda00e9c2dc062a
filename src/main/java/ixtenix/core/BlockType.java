package ixtenix.core;

/**
 * The kinds of block a block template makes.
 */
public enum BlockType {
  WELL("Well"), PROJECT("Project"), MAP("Map");

  private final String shortDescr;

  BlockType(String shortDescr) {
    this.shortDescr = shortDescr;
  }

  public String getShortDescr() {
    return shortDescr;
  }
}
