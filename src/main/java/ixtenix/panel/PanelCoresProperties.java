package ixtenix.panel;

/**
 * Settings of the cores panel; its public fields are stored in the properties string.
 */
public class PanelCoresProperties extends BasicPanelProperties {

    public float width = 20;
    public boolean alwaysShowShifts = false;
    public boolean depths = true;
    public CoreShiftColumn coreShiftColumn = new CoreShiftColumn(false, 15);

    /** The core shift column beside the cores, stored as "show,width". */
    public record CoreShiftColumn(boolean show, float width) {

        public static CoreShiftColumn valueOf(String s) {
            String[] parts = s.split(",");
            return new CoreShiftColumn(Boolean.parseBoolean(parts[0]), Float.parseFloat(parts[1]));
        }

        @Override
        public String toString() {
            return show + "," + width;
        }
    }

    public PanelCoresProperties() {
        super(PanelType.CORES);
    }
}
