package util;

/** Unit in which ages are shown; ages are stored in Ma. */
public enum AgeFormat {
    MA("Ma", 1.0), KA("ka", 1000.0);

    private final String descr;
    private final double perMa;

    AgeFormat(String descr, double perMa) {
        this.descr = descr;
        this.perMa = perMa;
    }

    public String getDescr() {
        return descr;
    }

    public double fromMa(double ageMa) {
        return ageMa * perMa;
    }
}
