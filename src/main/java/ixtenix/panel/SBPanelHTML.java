package ixtenix.panel;

import ixtenix.core.PanelOcc;
import ixtenix.core.PanelTemplate;

/**
 * Base of the panels whose text may carry HTML markup.
 */
public abstract class SBPanelHTML extends SBPanel {

    SBPanelHTML(PanelTemplate template, PanelOcc occ) {
        // Keeps no state of its own; the template and occurrence go to SBPanel.
        super(template, occ);
    }
}
