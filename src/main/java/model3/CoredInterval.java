/*
 * Holds one cored interval: top and base depths, core number, recovery flag and audit. All fields
 * are final except well, which Cores.add sets when the interval joins a well's list.
 */
package model3;

/** A cored depth interval (metres). */
public class CoredInterval {

    private final double top;
    private final double base;
    private final String corenum;
    private final boolean recovered;
    private final Audit audit;
    /**
     * Package-visible so Cores.add can set it. It stays null until then.
     */
    Well well;

    public CoredInterval(double top, double base, String corenum, boolean recovered, Audit audit) {
        this.top = top;
        this.base = base;
        this.corenum = corenum;
        this.recovered = recovered;
        this.audit = audit;
    }

    public double getTopDepth() {
        return top;
    }

    public double getBaseDepth() {
        return base;
    }

    public String getCorenum() {
        return corenum;
    }

    public boolean getRecovered() {
        return recovered;
    }

    public Audit getAudit() {
        return audit;
    }

    public Well getWell() {
        return well;
    }

    @Override
    public String toString() {
        return "Core " + corenum;
    }
}
