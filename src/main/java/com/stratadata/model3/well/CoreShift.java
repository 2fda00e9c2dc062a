/*
 * Holds a well's core-shift points sorted by depth and gives the shift at any depth; add keeps
 * that order, which the single walk in getShift relies on.
 */
package com.stratadata.model3.well;

import java.util.ArrayList;
import java.util.List;

/** A well's core shifts by depth: linear between points, constant beyond the ends. */
public class CoreShift {

    private final List<CoreShiftDepth> points = new ArrayList<>();

    public void add(CoreShiftDepth p) {
        int i = points.size();
        // Steps back only past deeper points, so a point at an equal depth goes after those
        // already held.
        while (i > 0 && points.get(i - 1).getDepth() > p.getDepth()) {
            i--;
        }
        points.add(i, p);
    }

    public int size() {
        return points.size();
    }

    public CoreShiftDepth get(int i) {
        return points.get(i);
    }

    public double getMinShift() {
        return points.stream().mapToDouble(CoreShiftDepth::getShift).min().orElse(0);
    }

    public double getMaxShift() {
        return points.stream().mapToDouble(CoreShiftDepth::getShift).max().orElse(0);
    }

    public double getShift(double depth) {
        CoreShiftDepth a = null;
        for (CoreShiftDepth b : points) {
            // E.g. points (100 m, 2) and (200 m, 4): depth 150 gives 2 + 50 * 2 / 100 = 3.
            if (depth < b.getDepth()) {
                return a == null ? b.getShift()
                        : a.getShift() + (depth - a.getDepth()) * (b.getShift() - a.getShift()) / (b.getDepth() - a.getDepth());
            }
            a = b;
        }
        return a == null ? 0 : a.getShift();
    }
}
