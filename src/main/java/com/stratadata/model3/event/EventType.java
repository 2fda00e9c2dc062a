/*
 * Maps each event type to a one-character code and back; fromChar scans the constants and throws
 * IllegalArgumentException for any character without one.
 */
package com.stratadata.model3.event;

public enum EventType {
    TOP('T'), BASE('B'), SINGLE('S');

    private final char c;

    EventType(char c) {
        this.c = c;
    }

    public char getChar() {
        return c;
    }

    public static EventType fromChar(char c) {
        for (EventType t : values()) {
            if (t.c == c) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown event type: " + c);
    }
}
