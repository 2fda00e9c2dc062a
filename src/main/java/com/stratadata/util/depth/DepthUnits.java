/*
 * Metres and feet, each with the one-character code that getChar returns and getUnits looks up,
 * and an abbreviation for labels; getUnits throws IllegalArgumentException for any other
 * character.
 */
package com.stratadata.util.depth;

public enum DepthUnits {
    M('m', "m"), F('f', "ft");

    private final char c;
    private final String abr;

    DepthUnits(char c, String abr) {
        this.c = c;
        this.abr = abr;
    }

    public char getChar() {
        return c;
    }

    public String getAbr() {
        return abr;
    }

    public static DepthUnits getUnits(char c) {
        for (DepthUnits u : values()) {
            if (u.c == c) {
                return u;
            }
        }
        throw new IllegalArgumentException("Unknown depth units: " + c);
    }
}
