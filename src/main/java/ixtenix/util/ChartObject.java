package ixtenix.util;

/**
 * An object drawn in a panel at a y position (chart units below the panel body top) and depth.
 */
public class ChartObject implements Comparable<ChartObject> {

    private final Object o;
    private final float yPos;
    private final double depth;

    public ChartObject(Object o, float yPos, double depth) {
        this.o = o;
        this.yPos = yPos;
        this.depth = depth;
    }

    public Object getO() {
        return o;
    }

    public float getyPos() {
        return yPos;
    }

    public double getDepth() {
        return depth;
    }

    @Override
    public int compareTo(ChartObject other) {
        return Float.compare(yPos, other.yPos);
    }
}
