package model3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.SBException;

/** A well's cored intervals in top-depth order. */
public class Cores {

    private final Well well;
    private final List<CoredInterval> list = new ArrayList<>();

    public Cores(Well well) {
        this.well = well;
    }

    /** Adds c after the cores with the same or a smaller top, and tells the well's observers. */
    public void add(CoredInterval c) throws SBException {
        if (c.getTopDepth() > c.getBaseDepth()) {
            throw new SBException(c + ": top " + c.getTopDepth() + " is below base " + c.getBaseDepth());
        }
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTopDepth() > c.getTopDepth()) {
            i--;
        }
        list.add(i, c);
        c.well = well;
        if (well != null) {
            well.changed(this);
        }
    }

    public List<CoredInterval> getList() {
        return Collections.unmodifiableList(list);
    }
}
