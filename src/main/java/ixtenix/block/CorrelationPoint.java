package ixtenix.block;

import ixtenix.correlation.EventLine;

/** A correlation line through a block; y is its position in the block (NaN where the chart doesn't place it). */
public record CorrelationPoint(EventLine line, float y) {
}
