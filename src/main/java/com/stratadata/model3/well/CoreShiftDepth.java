package com.stratadata.model3.well;

/** The shift of the cores at a depth (metres). */
public record CoreShiftDepth(double depth, float shift) {

    public double getDepth() {
        return depth;
    }

    public float getShift() {
        return shift;
    }
}
