package ixtenix.core;

import java.util.List;

/**
 * A template that holds panel occurrences.
 */
public interface BlockTemplateParent {

  List<PanelOcc> getPanels();
}
