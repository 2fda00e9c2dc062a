package ixtenix.block;

import com.stratadata.util.depth.DepthUnits;

/**
 * The vertical scale of a block: min at the body top, max at its base, in scale units (metres for MD, Ma for AGE).
 */
public class BlockProperties {

    public enum ScaleType { MD, AGE }

    private final float min, max, height;
    private final ScaleType scaleType;
    private final DepthUnits units;

    public BlockProperties(float min, float max, float height, ScaleType scaleType, DepthUnits units) {
        this.min = min;
        this.max = max;
        this.height = height;
        this.scaleType = scaleType;
        this.units = units;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getHeight() {
        return height;
    }

    /** True: values grow downwards. */
    public boolean getNormal() {
        return true;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /** A value in scale units (an age, on an AGE scale) to y below the body top. */
    public float scaleAge(float age) {
        return (age - min) * height / (max - min);
    }

    /** The depth units of labels, as a char ('m', 'f'). */
    public char getUnits() {
        return units.getChar();
    }

    public DepthUnits getDepthUnits() {
        return units;
    }
}
