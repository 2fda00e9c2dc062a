package ixtenix.block;

/**
 * Part [min, max] of a block, at the block's scale; y values stay those of the full block.
 */
public class SubBlockProperties extends BlockProperties {

    private final BlockProperties full;

    public SubBlockProperties(BlockProperties full, float min, float max) {
        super(min, max, full.getHeight() * (max - min) / (full.getMax() - full.getMin()), full.getScaleType(), full.getDepthUnits());
        this.full = full;
    }

    @Override
    public float scaleAge(float age) {
        return full.scaleAge(age);
    }
}
