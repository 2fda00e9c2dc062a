package com.stratadata.model3.wellinterp;

/** A node of a line of correlation: a depth (metres) tied to an age (Ma). */
public record LOCNode(double depth, double age, int type) {

    public double getDepth() {
        return depth;
    }

    public double getAge() {
        return age;
    }

    public int getType() {
        return type;
    }
}
