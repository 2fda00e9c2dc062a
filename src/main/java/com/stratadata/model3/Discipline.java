package com.stratadata.model3;

/** The fossil groups of events, in DISC_ID order. */
public enum Discipline {
    OTHER, FORAMINIFERA, NANNOFOSSILS, PALYNOLOGY;

    public static Discipline fromID(int id) {
        return id > 0 && id < values().length ? values()[id] : OTHER;
    }
}
