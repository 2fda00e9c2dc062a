package model3;

import util.FloatRange;

/** A depth range (metres) with its accumulation rate (m/Ma) and that rate's text. */
public record AccumulationRateInterval(FloatRange depthRange, double rate, String text) {

    public FloatRange getDepthRange() {
        return depthRange;
    }

    public double getAccumulationRate() {
        return rate;
    }

    public String getAccumRateString() {
        return text;
    }
}
