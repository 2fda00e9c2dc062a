package ixtenix.core;

/**
 * An occurrence of a panel template in a block template.
 */
public class PanelOcc {

  private final int panelID;

  public PanelOcc(int panelID) {
    this.panelID = panelID;
  }

  public int getPanelID() {
    return panelID;
  }
}
