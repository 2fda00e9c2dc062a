package model3;

/** A sample taken at a depth (metres). */
public record Sample(double depth) {

    public double getDepth() {
        return depth;
    }
}
