/*
 * A closed float interval with an overlap test and an intersection.
 */
package util;

public record FloatRange(float min, float max) {

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public boolean overlapsThisRange(FloatRange r) {
        // Ranges that only touch at an endpoint count as overlapping.
        return min <= r.max && r.min <= max;
    }

    public FloatRange getOverlappingRange(FloatRange r) {
        return new FloatRange(Math.max(min, r.min), Math.min(max, r.max));
    }
}
