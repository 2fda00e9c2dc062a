package model3;

/** A biostratigraphic event (e.g. a taxon's last occurrence). */
public record Event(int evID, String name, String abr, int discID) {

    public int getEvID() {
        return evID;
    }

    public int getDiscID() {
        return discID;
    }
}
